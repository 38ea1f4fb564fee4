package com.ixtavio.android.children.view.puzzle;

import android.view.View;

/**
 * Forwards taps on the option button to the fragment's toggleOptions.
 */
class OptionClickListener implements android.view.View.OnClickListener {

  final PuzzleStandardFragment fragment;

  OptionClickListener(PuzzleStandardFragment fragment) {
      super();
      this.fragment = fragment;
  }

  public void onClick(View view) {
      fragment.toggleOptions();
  }
}
