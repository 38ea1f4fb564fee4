package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by showLoading; runs the inherited showLoading from the main looper.
 */
class SuperURunnable
    implements Runnable
{

    private final PuzzleFragment fragment;

    SuperURunnable(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superShowLoading();
    }

}
