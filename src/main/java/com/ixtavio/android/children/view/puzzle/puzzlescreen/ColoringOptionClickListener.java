/*
 * Forwards a click on the options button to the coloring screen's toggleOptions, which toggles its
 * menu.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

import android.view.View;

class ColoringOptionClickListener
    implements View.OnClickListener
{

    private final PuzzleColoringFragment fragment;

    ColoringOptionClickListener(PuzzleColoringFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.toggleOptions();
    }

}
