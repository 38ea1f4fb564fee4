/*
 * Maps a stored Piece onto the PieceLite model field by field: geometry, shape, border, colour,
 * depth order, the move and rotate flags, and the linkedPieces text.
 */
package com.ixtavio.android.children.data.sql.greenDaoGenerated;

import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;

/**
 * Piece's own methods (the generated Piece extends this class).
 */
public abstract class PieceBase {

    /**
     * Each getter is implemented by the generated Piece over one column of the Piece table.
     */
    public abstract Long getId();
    public abstract Integer getType();
    public abstract Integer getWeight();
    public abstract Double getAbscissa();
    public abstract Double getOrdinate();
    public abstract Double getWidth();
    public abstract Double getHeight();
    public abstract Double getAngle();
    public abstract Integer getShape();
    public abstract Integer getBorderStyle();
    public abstract String getColor();
    public abstract Integer getDepthOrder();
    public abstract Boolean getMoveAllowed();
    public abstract Boolean getRotateAllowed();
    public abstract String getLinkedPieces();

    /**
     * The piece without its resources, which AssetDao adds.
     */
    public PieceLite toPieceLite() {
        // Values are handed on as the getters return them, with no defaults, so a null column
        // reaches the matching PieceLite setter unchanged.
        PieceLite pieceLite = new PieceLite();
        pieceLite.setId(getId());
        pieceLite.setType(getType());
        pieceLite.setWeight(getWeight());
        pieceLite.setAbscissa(getAbscissa());
        pieceLite.setOrdinate(getOrdinate());
        pieceLite.setWidth(getWidth());
        pieceLite.setHeight(getHeight());
        pieceLite.setAngle(getAngle());
        pieceLite.setShape(getShape());
        pieceLite.setBorderStyle(getBorderStyle());
        pieceLite.setColor(getColor());
        pieceLite.setDepthOrder(getDepthOrder());
        pieceLite.setMoveAllowed(getMoveAllowed());
        pieceLite.setRotateAllowed(getRotateAllowed());
        // linkedPieces is copied as stored text; PieceLink rows are not consulted here.
        pieceLite.setLinkedPieces(getLinkedPieces());
        return pieceLite;
    }
}
