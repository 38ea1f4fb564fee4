/*
 * Runs PuzzleStandardFragment's inherited updateUi with the flag captured at construction, so each
 * posted call receives the value given when it was posted.
 */
package com.ixtavio.android.children.view.puzzle;

/**
 * Keeps the correct flag so the posted call passes the same value.
 */
class UpdateUiRunnable implements Runnable {
    final PuzzleStandardFragment fragment;
    final boolean correct;

    UpdateUiRunnable(PuzzleStandardFragment fragment, boolean correct) {
      super();
      this.fragment = fragment;
      this.correct = correct;
    }

    public void run() {
        fragment.superUpdateUi(correct);
    }
}
