package com.ixtavio.android.children.view.puzzle;

/**
 * Calls the parent displayStatement when posted on the main thread.
 */
class UpdateRunnable implements Runnable {
    final PuzzleFragment2 fragment;

    UpdateRunnable(PuzzleFragment2 puzzlefragment2) {
      super();
      fragment = puzzlefragment2;
    }

    public void run() {
        fragment.superUpdate();
    }
}
