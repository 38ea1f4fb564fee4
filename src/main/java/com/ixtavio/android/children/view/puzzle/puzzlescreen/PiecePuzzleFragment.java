/*
 * Turns the puzzle base into a coloring screen. Pieces are not dragged. Touching the type 0 start
 * piece creates a flood-fill listener that then takes that piece's touches. Type 3 pieces act as a
 * palette that picks the current colour, and completion is judged by the flood-fill listener once
 * it exists.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixtavio.android.children.view.puzzle.PieceComponent;
import com.ixtavio.android.children.view.coloring.FloodFillTouchListener;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;

import java.util.ArrayList;
import java.util.List;

public class PiecePuzzleFragment
        extends com.ixtavio.android.children.view.puzzle.PuzzleFragment {


    protected LinearLayout paletteLayout;
    protected ImageButton undoButton;
    protected Button colorButton;
    protected PieceComponent startPiece;
    protected FloodFillTouchListener floodFillListener;

    /**
     * Replaces the base version whole, so type 4 pieces get no click listener and onPuzzleReady is
     * not called. Without a start piece, only the undo button is set up and the palette stays
     * unbound.
     */
    @Override
    public void setupPuzzle() {
        undoButton.setVisibility(View.VISIBLE);
        undoButton.setOnClickListener(new UndoClickListener(this));
        List<PieceComponent> startingPieces = new ArrayList<>();
        startPiece = findStartPiece();
        if (startPiece != null) {
            boolean hasUniformWeight = hasUniformWeight();
            startPiece.setOnTouchListener(new PieceTouchInitListener(this, startingPieces, hasUniformWeight));
            colorButton.setVisibility(View.GONE);
            colorButton.invalidate();
            bindColorPieces();
        }

    }

    /**
     * Left empty so the container gets no PieceTouchListener and the pieces stay where they were
     * laid out.
     */
    @Override
    public void setupDragAndDrop() {

    }

    public void bindColorPieces() {
        for (PieceComponent pieceComponent : pieceComponents) {
            PieceLite piece = pieceComponent.getPiece();
            // type 3: color piece of the palette
            if (piece.getType() == 3) {
                pieceComponent.setOnTouchListener(new ColorPieceTouchListener(this, piece));
            }
        }
    }

    /**
     * Before the start piece is first touched there is no flood-fill listener, so the puzzle
     * counts as incomplete.
     */
    @Override
    public void checkCompletion() {
        // on c'est que l'enfant remplit le puzzle
        puzzleCompleted = (floodFillListener != null) && floodFillListener.checkPieces(pieceComponents, this);
    }

    private PieceComponent findStartPiece() {
        for (PieceComponent pieceComponent : pieceComponents) {
            // type 0: piece the coloring starts from
            if (pieceComponent.getPiece() != null && pieceComponent.getPiece().getType() == 0) {
                return pieceComponent;
            }
        }
        return null;
    }

    /**
     * True when every type 5 piece has the same weight, or there are none. A stored weight of 0 or
     * less lets the next piece set it. For example, weights 2, 2 give true and weights 2, 3 give
     * false.
     */
    private boolean hasUniformWeight() {
        int weight = -1;
        boolean uniform = true;
        for (PieceComponent component : pieceComponents) {
            if(component.getPiece().getType() != 5) {
                continue;
            }
            if (weight <= 0 || weight == component.getPiece().getWeight()) {
                weight = component.getPiece().getWeight();
            } else {
                uniform = false;
                break;
            }
        }
        return uniform;
    }
}
