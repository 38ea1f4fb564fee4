package com.ixtavio.android.children.view.puzzle;

import android.view.View;

/**
 * Forwards taps on the option button to the fragment's toggleOptions.
 */
class OptionClickListener implements android.view.View.OnClickListener {

  final PuzzleFragment2 fragment;

  OptionClickListener(PuzzleFragment2 puzzlefragment2) {
      super();
      fragment = puzzlefragment2;
  }

  public void onClick(View view) {
      fragment.toggleOptions();
  }
}
