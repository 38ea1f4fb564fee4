/*
 * Selects a palette colour when one of the coloring screen's type 3 pieces is touched. Every type
 * 3 piece loses its background, the colour button takes the touched piece's colour, and the
 * touched view gets a black rounded background that marks it as chosen.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.ixtavio.android.children.view.puzzle.PieceComponent;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;

import java.util.Iterator;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

class ColorPieceTouchListener
    implements View.OnTouchListener
{

    private final PiecePuzzleFragment fragment;
    private final PieceLite piece;

    ColorPieceTouchListener(PiecePuzzleFragment fragment, PieceLite piece) {
        this.fragment = fragment;
        this.piece = piece;
    }

    /**
     * Runs on every touch event it receives, not only the first, and returns true so the touch is
     * consumed.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Iterator<PieceComponent> iterator = fragment.pieceComponents.iterator();
        do {
            if(!iterator.hasNext()) {
                break;
            }

            PieceComponent pieceComponent = iterator.next();
            if (pieceComponent.getPiece().getType() == 3) {
                pieceComponent.setBackground(null);
            }
        } while (true);
        // A '#' is put before the piece's colour before parsing; Color.parseColor throws
        // IllegalArgumentException when the string is not a colour it recognises.
        fragment.colorButton.setBackgroundColor(Color.parseColor("#" + piece.getColor()));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(view.getResources().getColor(R.color.black));
        gradientDrawable.setCornerRadius(10F);
        view.setBackground(gradientDrawable);
        return true;
    }

}
