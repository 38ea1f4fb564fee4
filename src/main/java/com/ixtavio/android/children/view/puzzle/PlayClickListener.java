package com.ixtavio.android.children.view.puzzle;

import android.view.View;

/**
 * Forwards taps on the play button to the fragment's playAudio.
 */
class PlayClickListener implements android.view.View.OnClickListener {

  final PuzzleFragment2 fragment;

  PlayClickListener(PuzzleFragment2 puzzlefragment2) {
      super();
      fragment = puzzlefragment2;
  }

  public void onClick(View view) {
      fragment.playAudio();
  }
}
