package com.ixtavio.android.children.view.puzzle;

/**
 * Calls the parent showLoading once the handler runs it on the main thread.
 */
class ShowRunnable implements Runnable {
    final PuzzleFragment2 fragment;

    ShowRunnable(PuzzleFragment2 puzzlefragment2) {
      super();
      fragment = puzzlefragment2;
    }

    public void run() {
        fragment.superShow();
    }
}
