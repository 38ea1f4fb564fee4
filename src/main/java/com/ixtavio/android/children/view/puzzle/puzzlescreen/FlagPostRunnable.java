package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Holds the flag given at construction; run() passes that value to the owner's superUpdateUi.
 */
class FlagPostRunnable implements Runnable {
    final boolean flag;
    final PuzzleColoringFragment owner;
    FlagPostRunnable(PuzzleColoringFragment owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        owner.superUpdateUi(flag);
    }
}
