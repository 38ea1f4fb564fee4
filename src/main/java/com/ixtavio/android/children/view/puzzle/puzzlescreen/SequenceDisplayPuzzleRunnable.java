/*
 * A Runnable bound to one PuzzleSequenceFragment whose run calls superDisplayPuzzle. It keeps no
 * other state, so posting it twice displays the puzzle twice.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by displayPuzzle; runs the inherited displayPuzzle from the main looper.
 */
class SequenceDisplayPuzzleRunnable
    implements Runnable
{

    private final PuzzleSequenceFragment fragment;

    SequenceDisplayPuzzleRunnable(PuzzleSequenceFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superDisplayPuzzle();
    }

}
