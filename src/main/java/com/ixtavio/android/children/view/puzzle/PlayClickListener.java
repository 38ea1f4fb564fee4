package com.ixtavio.android.children.view.puzzle;

import android.view.View;

/**
 * Forwards taps on the play button to the fragment's playAudio.
 */
class PlayClickListener implements android.view.View.OnClickListener {

  final PuzzleStandardFragment fragment;

  PlayClickListener(PuzzleStandardFragment fragment) {
      super();
      this.fragment = fragment;
  }

  public void onClick(View view) {
      fragment.playAudio();
  }
}
