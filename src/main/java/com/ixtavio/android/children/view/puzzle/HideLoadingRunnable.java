/*
 * Runs PuzzleStandardFragment's inherited hideLoading when executed, and keeps a strong reference
 * to the fragment until then.
 */
package com.ixtavio.android.children.view.puzzle;

/**
 * Calls the parent hideLoading when posted on the main thread.
 */
class HideLoadingRunnable implements Runnable {
    final PuzzleStandardFragment fragment;

    HideLoadingRunnable(PuzzleStandardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        fragment.superHideLoading();
    }
}
