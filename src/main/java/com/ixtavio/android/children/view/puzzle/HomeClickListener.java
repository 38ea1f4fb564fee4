/*
 * Click listener that sends every tap on its view to the fragment's goHome, ignoring which view
 * was tapped.
 */
package com.ixtavio.android.children.view.puzzle;

import android.view.View;

class HomeClickListener implements android.view.View.OnClickListener {

  final PuzzleStandardFragment fragment;

  HomeClickListener(PuzzleStandardFragment fragment) {
      super();
      this.fragment = fragment;
  }

  public void onClick(View view) {
      fragment.goHome();
  }
}
