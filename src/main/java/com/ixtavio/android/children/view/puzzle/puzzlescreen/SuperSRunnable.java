package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by displayStatement; runs the inherited displayStatement from the main looper.
 */
class SuperSRunnable
    implements Runnable
{

    private final PuzzleFragment fragment;

    SuperSRunnable(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superDisplayStatement();
    }

}
