package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Wraps the owner's superDisplayStatement in a Runnable so it can be handed off and run later.
 */
class UpdatePostRunnable implements Runnable {
    final PuzzleColoringFragment owner;
    UpdatePostRunnable(PuzzleColoringFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.superDisplayStatement();
    }
}
