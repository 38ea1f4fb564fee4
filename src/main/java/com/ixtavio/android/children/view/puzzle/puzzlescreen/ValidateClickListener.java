/*
 * A View.OnClickListener holding one PuzzleFragment. Every click calls its validate whatever view
 * was clicked, so one instance can serve several buttons.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

import android.view.View;

import com.ixtavio.android.children.view.puzzle.PuzzleFragment;

/**
 * Forwards each click on the validate button to the fragment's validate.
 */
class ValidateClickListener
    implements View.OnClickListener
{

    private final PuzzleFragment fragment;

    ValidateClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.validate();
    }

}
