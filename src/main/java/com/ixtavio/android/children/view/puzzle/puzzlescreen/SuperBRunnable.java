package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by displayPuzzle; runs the inherited displayPuzzle from the main looper.
 */
class SuperBRunnable
    implements Runnable
{

    private final PuzzleFragment fragment;

    SuperBRunnable(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superDisplayPuzzle();
    }

}
