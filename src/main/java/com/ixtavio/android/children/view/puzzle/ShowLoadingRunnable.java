/*
 * Runs PuzzleStandardFragment's inherited showLoading when executed, and keeps a strong reference
 * to the fragment until then.
 */
package com.ixtavio.android.children.view.puzzle;

/**
 * Calls the parent showLoading once the handler runs it on the main thread.
 */
class ShowLoadingRunnable implements Runnable {
    final PuzzleStandardFragment fragment;

    ShowLoadingRunnable(PuzzleStandardFragment fragment) {
      super();
      this.fragment = fragment;
    }

    public void run() {
        fragment.superShowLoading();
    }
}
