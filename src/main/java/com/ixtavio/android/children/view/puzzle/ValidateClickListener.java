package com.ixtavio.android.children.view.puzzle;

import android.view.View;

/**
 * Forwards taps on the validate button to the fragment's validate.
 */
class ValidateClickListener implements android.view.View.OnClickListener {
    final PuzzleStandardFragment fragment;

    ValidateClickListener(PuzzleStandardFragment fragment) {
      super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.validate();
    }
}
