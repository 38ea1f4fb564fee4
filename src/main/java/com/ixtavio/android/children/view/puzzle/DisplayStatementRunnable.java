/*
 * Runs PuzzleStandardFragment's inherited displayStatement when executed, and keeps a strong
 * reference to the fragment until it runs.
 */
package com.ixtavio.android.children.view.puzzle;

/**
 * Calls the parent displayStatement when posted on the main thread.
 */
class DisplayStatementRunnable implements Runnable {
    final PuzzleStandardFragment fragment;

    DisplayStatementRunnable(PuzzleStandardFragment fragment) {
      super();
      this.fragment = fragment;
    }

    public void run() {
        fragment.superDisplayStatement();
    }
}
