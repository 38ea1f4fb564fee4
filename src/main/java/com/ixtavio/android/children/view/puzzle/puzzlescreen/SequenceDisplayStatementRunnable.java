/*
 * A Runnable bound to one PuzzleSequenceFragment whose run calls superDisplayStatement. It keeps
 * no other state, so each posting displays the statement once more.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by displayStatement; runs the inherited displayStatement from the main looper.
 */
class SequenceDisplayStatementRunnable
    implements Runnable
{

    private final PuzzleSequenceFragment fragment;

    SequenceDisplayStatementRunnable(PuzzleSequenceFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superDisplayStatement();
    }

}
