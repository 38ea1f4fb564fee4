package com.ixtavio.android.children.view.puzzle;

import android.view.View;

/**
 * Forwards taps on the home button to the fragment's goHome.
 */
class HomeClickListener implements android.view.View.OnClickListener {

  final PuzzleFragment2 fragment;

  HomeClickListener(PuzzleFragment2 puzzlefragment2) {
      super();
      fragment = puzzlefragment2;
  }

  public void onClick(View view) {
      fragment.goHome();
  }
}
