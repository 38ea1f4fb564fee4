/*
 * Calls the fragment's superHideLoading each time it runs. Nothing here checks the thread, so
 * whether it runs on the main looper depends on the code that posts it.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by hideLoading; runs the inherited hideLoading from the main looper.
 */
class ColoringHideLoadingRunnable
    implements Runnable
{

    private final PuzzleColoringFragment fragment;

    ColoringHideLoadingRunnable(PuzzleColoringFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superHideLoading();
    }

}
