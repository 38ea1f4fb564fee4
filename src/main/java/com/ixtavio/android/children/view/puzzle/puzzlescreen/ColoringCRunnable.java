package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by hideLoading; runs the inherited hideLoading from the main looper.
 */
class ColoringCRunnable
    implements Runnable
{

    private final PuzzleColoringFragment fragment;

    ColoringCRunnable(PuzzleColoringFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superHideLoading();
    }

}
