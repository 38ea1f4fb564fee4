/*
 * Plain mutable bean for one puzzle piece: every field is a boxed type that starts null, is set
 * one at a time through setters and is read back unchanged. Nothing here checks ranges or
 * consistency, so readers must supply their own defaults for fields left null. The resources list
 * is stored by reference, so changes made to it after setResources show through getResources.
 */
package com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl;

import java.util.List;

/**
 * A piece of a puzzle. Position and size are percentages of the puzzle view, angle in degrees.
 */
public class PieceLite {

    private Long id;
    private Integer type;
    private Integer weight;
    /**
     * A percentage of the puzzle view's width, per the class comment: 50.0 on a view 800 px wide
     * means 400 px.
     */
    private Double abscissa;
    private Double ordinate;
    private Double width;
    private Double height;
    /**
     * Boxed, so an unset angle is null rather than 0 degrees.
     */
    private Double angle;
    private Integer shape;
    private Integer borderStyle;
    private String color;
    private Integer depthOrder;
    private Boolean moveAllowed;
    private Boolean rotateAllowed;
    /**
     * Kept as a single String; nothing in this class parses it.
     */
    private String linkedPieces;
    /**
     * These resources belong to the piece alone, separate from the list held by the puzzle.
     */
    private List<ResourceLite> resources;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public Integer getWeight() { return weight; }
    public void setWeight(Integer weight) { this.weight = weight; }
    public Double getAbscissa() { return abscissa; }
    public void setAbscissa(Double abscissa) { this.abscissa = abscissa; }
    public Double getOrdinate() { return ordinate; }
    public void setOrdinate(Double ordinate) { this.ordinate = ordinate; }
    public Double getWidth() { return width; }
    public void setWidth(Double width) { this.width = width; }
    public Double getHeight() { return height; }
    public void setHeight(Double height) { this.height = height; }
    public Double getAngle() { return angle; }
    public void setAngle(Double angle) { this.angle = angle; }
    public Integer getShape() { return shape; }
    public void setShape(Integer shape) { this.shape = shape; }
    public Integer getBorderStyle() { return borderStyle; }
    public void setBorderStyle(Integer borderStyle) { this.borderStyle = borderStyle; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public Integer getDepthOrder() { return depthOrder; }
    public void setDepthOrder(Integer depthOrder) { this.depthOrder = depthOrder; }
    public Boolean getMoveAllowed() { return moveAllowed; }
    public void setMoveAllowed(Boolean moveAllowed) { this.moveAllowed = moveAllowed; }
    public Boolean getRotateAllowed() { return rotateAllowed; }
    public void setRotateAllowed(Boolean rotateAllowed) { this.rotateAllowed = rotateAllowed; }
    public String getLinkedPieces() { return linkedPieces; }
    public void setLinkedPieces(String linkedPieces) { this.linkedPieces = linkedPieces; }
    public List<ResourceLite> getResources() { return resources; }
    public void setResources(List<ResourceLite> resources) { this.resources = resources; }
}
