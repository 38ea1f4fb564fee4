/*
 * Captures a fragment and the correct flag at construction, and run passes that flag to
 * superUpdateUi. The value given when posting is therefore the one used when the runnable finally
 * runs.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by updateUi; keeps the correct flag so the inherited updateUi later gets the same argument.
 */
class SequenceUpdateUiRunnable
    implements Runnable
{

    private final PuzzleSequenceFragment fragment;
    private final boolean correct;

    SequenceUpdateUiRunnable(PuzzleSequenceFragment fragment, boolean correct) {
        this.fragment = fragment;
        this.correct = correct;
    }

    public void run() {
        fragment.superUpdateUi(correct);
    }

}
