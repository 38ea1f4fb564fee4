package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by updateUi; keeps p0 so the inherited updateUi later gets the same argument.
 */
class SuperARunnable
    implements Runnable
{

    private final PuzzleFragment fragment;
    private final boolean p0;

    SuperARunnable(PuzzleFragment fragment, boolean p0) {
        this.fragment = fragment;
        this.p0 = p0;
    }

    public void run() {
        fragment.superUpdateUi(p0);
    }

}
