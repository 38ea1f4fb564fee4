/*
 * Calls superUpdateUi on the owner with the flag fixed at construction, so every run passes the
 * same value, even if the same instance is run twice.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Holds the correct flag given at construction; run() passes that value to the owner's superUpdateUi.
 */
class ColoringUpdateUiRunnable implements Runnable {
    final boolean correct;
    final PuzzleColoringFragment owner;
    ColoringUpdateUiRunnable(PuzzleColoringFragment owner, boolean correct) {
        this.owner = owner;
        this.correct = correct;
    }

    @Override
    public void run() {
        owner.superUpdateUi(correct);
    }
}
