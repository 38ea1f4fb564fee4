/*
 * Keeps the fragment given at construction and calls goHome on it for every click, whichever view
 * was clicked, so one instance could serve several views.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

import android.view.View;

import com.ixtavio.android.children.view.puzzle.PuzzleFragment;

/**
 * Forwards each click on the home button to the fragment's goHome.
 */
class HomeClickListener
    implements View.OnClickListener
{

    private final PuzzleFragment fragment;

    HomeClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.goHome();
    }

}
