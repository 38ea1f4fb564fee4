package com.ixtavio.android.children.view.puzzle;

import android.view.View;

/**
 * Forwards taps on the refresh button to the fragment's refresh handler.
 */
class RefreshClickListener implements android.view.View.OnClickListener {

    final PuzzleFragment2 fragment;

    RefreshClickListener(PuzzleFragment2 puzzlefragment2) {
        super();
        fragment = puzzlefragment2;
    }

    public void onClick(View view) {
        fragment.refresh();
    }
}
