package com.ixtavio.android.children.view.puzzle;

/**
 * Keeps the toggle flag so the posted call passes the same value.
 */
class ToggleRunnable implements Runnable {
    final PuzzleFragment2 fragment;
    final boolean flag;

    ToggleRunnable(PuzzleFragment2 puzzlefragment2, boolean toggle) {
      super();
      fragment = puzzlefragment2;
      flag = toggle;
    }

    public void run() {
        fragment.superToggle(flag);
    }
}
