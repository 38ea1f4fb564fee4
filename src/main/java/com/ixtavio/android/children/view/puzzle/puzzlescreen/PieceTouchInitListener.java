/*
 * Waits for the first touch on the coloring start piece. It marks the interaction as started,
 * creates the flood-fill listener only once, hands it that first event, and installs it as the
 * start piece's touch listener, so later touches skip this listener.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

import android.view.MotionEvent;
import android.view.View;

import com.ixtavio.android.children.view.coloring.FloodFillTouchListener;

import java.util.List;

class PieceTouchInitListener
    implements View.OnTouchListener
{

    private final PiecePuzzleFragment fragment;
    private final List pieces;
    private final boolean uniformWeight;

    PieceTouchInitListener(PiecePuzzleFragment fragment, List pieces, boolean uniformWeight) {
        this.fragment = fragment;
        this.pieces = pieces;
        this.uniformWeight = uniformWeight;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.interactionStarted = true;

        if (fragment.floodFillListener == null) {
            fragment.floodFillListener = new FloodFillTouchListener(fragment.colorButton, view,  pieces, uniformWeight,
                    fragment.container);
            fragment.floodFillListener.onTouch(view, motionEvent);
            fragment.startPiece.setOnTouchListener(fragment.floodFillListener);
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

}
