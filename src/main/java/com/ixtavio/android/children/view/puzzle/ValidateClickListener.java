package com.ixtavio.android.children.view.puzzle;

import android.view.View;

/**
 * Forwards taps on the validate button to the fragment's validate.
 */
class ValidateClickListener implements android.view.View.OnClickListener {
    final PuzzleFragment2 fragment;

    ValidateClickListener(PuzzleFragment2 puzzlefragment2) {
      super();
        fragment = puzzlefragment2;
    }

    public void onClick(View view) {
        fragment.validate();
    }
}
