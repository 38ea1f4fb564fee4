package com.ixtavio.android.children.view.puzzle;

import android.view.View;

/**
 * Forwards taps on the pause button to the fragment's pauseAudio.
 */
class PauseClickListener implements android.view.View.OnClickListener {

  final PuzzleFragment2 fragment;

  PauseClickListener(PuzzleFragment2 frag) {
      super();
      fragment = frag;
  }

  public void onClick(View view) {
      fragment.pauseAudio();
  }
}
