/*
 * Calls PuzzleColoringFragment's superDisplayStatement each time it runs, on whatever thread runs
 * it; it keeps the owner and does nothing else.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Wraps the owner's superDisplayStatement in a Runnable so it can be handed off and run later.
 */
class ColoringDisplayStatementRunnable implements Runnable {
    final PuzzleColoringFragment owner;
    ColoringDisplayStatementRunnable(PuzzleColoringFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.superDisplayStatement();
    }
}
