/*
 * Mutable bean for a puzzle material. It adds the puzzle's kind, timing, placement rules, pieces
 * and its own resources to the id and tree path from TeachingMaterialLite. All fields are boxed
 * and start null, and the lists are stored as given.
 */
package com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl;

import java.util.List;

/**
 * A puzzle: its kind (puzType), its pieces and how precisely they must be placed.
 */
public class PuzzleLite extends TeachingMaterialLite {

    private Integer puzType;
    private Long labelDisplayTime;
    private Double anglePrecision;
    private Boolean freePlacement;
    /**
     * Each PieceLite carries its own resources list, so a puzzle's files may sit here or on its
     * pieces.
     */
    private List<PieceLite> pieces;
    private Integer keyboardType;
    /**
     * Puzzle-level resources, kept apart from the pieces' own lists.
     */
    private List<ResourceLite> resources;

    public Integer getPuzType() { return puzType; }
    public void setPuzType(Integer puzType) { this.puzType = puzType; }
    public Long getLabelDisplayTime() { return labelDisplayTime; }
    public void setLabelDisplayTime(Long labelDisplayTime) { this.labelDisplayTime = labelDisplayTime; }
    public Double getAnglePrecision() { return anglePrecision; }
    public void setAnglePrecision(Double anglePrecision) { this.anglePrecision = anglePrecision; }
    public Boolean getFreePlacement() { return freePlacement; }
    public void setFreePlacement(Boolean freePlacement) { this.freePlacement = freePlacement; }
    public List<PieceLite> getPieces() { return pieces; }
    public void setPieces(List<PieceLite> pieces) { this.pieces = pieces; }
    public Integer getKeyboardType() { return keyboardType; }
    public void setKeyboardType(Integer keyboardType) { this.keyboardType = keyboardType; }
    public List<ResourceLite> getResources() { return resources; }
    public void setResources(List<ResourceLite> resources) { this.resources = resources; }
}
