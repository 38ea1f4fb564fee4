/*
 * Calls the fragment's superShowLoading each time it runs. Nothing here checks the thread, so
 * whether it runs on the main looper depends on the code that posts it.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by showLoading; runs the inherited showLoading from the main looper.
 */
class ColoringShowLoadingRunnable
    implements Runnable
{

    private final PuzzleColoringFragment fragment;

    ColoringShowLoadingRunnable(PuzzleColoringFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superShowLoading();
    }

}
