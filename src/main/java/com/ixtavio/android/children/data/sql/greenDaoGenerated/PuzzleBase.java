/*
 * Converts a loaded Puzzle into a PuzzleLite: the puzzle's own columns, its resources through the
 * puzzleId relation, and each piece through toPieceLite. Both relations are read lazily by the
 * generated getters, so the puzzle must come from a DAO session.
 */
package com.ixtavio.android.children.data.sql.greenDaoGenerated;

import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PuzzleLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Puzzle's own methods (the generated Puzzle extends this class).
 */
public abstract class PuzzleBase {

    public abstract Long getId();
    public abstract Integer getPuzType();
    public abstract Long getAssDisplayTime();
    public abstract Double getAnglePrecision();
    public abstract Boolean getFreePlacement();
    public abstract Integer getKeyboardType();
    public abstract List<Piece> getPieces();
    public abstract List<Resource> getResources();

    /**
     * The puzzle with its statement resources and its pieces; the tree path, the pieces'
     * resources and links are set by the caller.
     */
    public PuzzleLite toPuzzleLite() {
        PuzzleLite puzzleLite = new PuzzleLite();
        puzzleLite.setId(getId());
        puzzleLite.setPuzType(getPuzType());
        // The stored assDisplayTime becomes the lite model's labelDisplayTime.
        puzzleLite.setLabelDisplayTime(getAssDisplayTime());
        puzzleLite.setAnglePrecision(getAnglePrecision());
        puzzleLite.setFreePlacement(getFreePlacement());
        puzzleLite.setKeyboardType(getKeyboardType());
        puzzleLite.setResources(Resource.toResourceLiteList(getResources()));
        List<PieceLite> pieces = new ArrayList<PieceLite>();
        // The schema gives this relation no ordering, so pieces arrive in query order; depthOrder
        // travels inside each PieceLite instead.
        for (Piece piece : getPieces()) {
            pieces.add(piece.toPieceLite());
        }
        puzzleLite.setPieces(pieces);
        return puzzleLite;
    }
}
