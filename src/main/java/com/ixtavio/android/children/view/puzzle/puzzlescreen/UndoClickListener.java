/*
 * On each click it reads the fragment's floodFillListener afresh and calls its reset. The null
 * check turns clicks made before that listener exists into no-ops rather than a crash.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

import android.view.View;

/**
 * Resets the coloring; clicks made before the first touch on the start piece do nothing.
 */
class UndoClickListener
    implements View.OnClickListener
{

    private final PiecePuzzleFragment fragment;

    UndoClickListener(PiecePuzzleFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (fragment.floodFillListener != null) {
            fragment.floodFillListener.reset();
        }
    }

}
