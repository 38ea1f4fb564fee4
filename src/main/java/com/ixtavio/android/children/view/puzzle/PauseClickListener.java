package com.ixtavio.android.children.view.puzzle;

import android.view.View;

/**
 * Forwards taps on the pause button to the fragment's pauseAudio.
 */
class PauseClickListener implements android.view.View.OnClickListener {

  final PuzzleStandardFragment fragment;

  PauseClickListener(PuzzleStandardFragment frag) {
      super();
      fragment = frag;
  }

  public void onClick(View view) {
      fragment.pauseAudio();
  }
}
