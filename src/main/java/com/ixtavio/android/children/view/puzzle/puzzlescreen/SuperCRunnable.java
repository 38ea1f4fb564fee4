package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by hideLoading; runs the inherited hideLoading from the main looper.
 */
class SuperCRunnable
    implements Runnable
{

    private final PuzzleFragment fragment;

    SuperCRunnable(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superHideLoading();
    }

}
