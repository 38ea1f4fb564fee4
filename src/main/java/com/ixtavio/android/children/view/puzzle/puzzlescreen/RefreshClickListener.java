/*
 * A View.OnClickListener holding one PuzzleFragment. Every click calls its refresh whatever view
 * was clicked, so one instance can serve several buttons.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

import android.view.View;

import com.ixtavio.android.children.view.puzzle.PuzzleFragment;

/**
 * Forwards each click on the refresh button to the fragment's refresh.
 */
class RefreshClickListener
    implements View.OnClickListener
{

    private final PuzzleFragment fragment;

    RefreshClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.refresh();
    }

}
