/*
 * Keeps the fragment given at construction and calls pauseAudio on it for every click, whichever
 * view was clicked, so one instance could serve several views.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

import android.view.View;

import com.ixtavio.android.children.view.puzzle.PuzzleFragment;

/**
 * Forwards each click on the pause button to the fragment's pauseAudio.
 */
class PauseClickListener
    implements View.OnClickListener
{

    private final PuzzleFragment fragment;

    PauseClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.pauseAudio();
    }

}
