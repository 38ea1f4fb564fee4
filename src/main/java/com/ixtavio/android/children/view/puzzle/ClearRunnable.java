package com.ixtavio.android.children.view.puzzle;

/**
 * Calls the parent hideLoading when posted on the main thread.
 */
class ClearRunnable implements Runnable {
    final PuzzleFragment2 fragment;

    ClearRunnable(PuzzleFragment2 puzzlefragment2) {
        super();
        fragment = puzzlefragment2;
    }

    public void run() {
        fragment.superClear();
    }
}
