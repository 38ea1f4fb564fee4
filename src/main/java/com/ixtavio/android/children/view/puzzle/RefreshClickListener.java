package com.ixtavio.android.children.view.puzzle;

import android.view.View;

/**
 * Forwards taps on the refresh button to the fragment's refresh handler.
 */
class RefreshClickListener implements android.view.View.OnClickListener {

    final PuzzleStandardFragment fragment;

    RefreshClickListener(PuzzleStandardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.refresh();
    }
}
