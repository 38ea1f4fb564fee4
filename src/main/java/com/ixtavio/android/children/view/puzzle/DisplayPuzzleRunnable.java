/*
 * Runs PuzzleStandardFragment's inherited displayPuzzle when executed, and keeps a strong
 * reference to the fragment until then.
 */
package com.ixtavio.android.children.view.puzzle;

/**
 * Calls the parent displayPuzzle when posted on the main thread.
 */
class DisplayPuzzleRunnable implements Runnable {
    final PuzzleStandardFragment fragment;

    DisplayPuzzleRunnable(PuzzleStandardFragment fragment) {
      super();
      this.fragment = fragment;
    }

    public void run() {
        fragment.superDisplayPuzzle();
    }
}
