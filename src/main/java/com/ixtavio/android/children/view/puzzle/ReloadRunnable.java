package com.ixtavio.android.children.view.puzzle;

/**
 * Calls the parent displayPuzzle when posted on the main thread.
 */
class ReloadRunnable implements Runnable {
    final PuzzleFragment2 fragment;

    ReloadRunnable(PuzzleFragment2 puzzlefragment2) {
      super();
      fragment = puzzlefragment2;
    }

    public void run() {
        fragment.superReload();
    }
}
