/*
 * Holds a drawing point's pixel coordinates, an optional linked piece, and the distance test
 * PointCloud uses to decide whether a stroke passed through the point.
 */
package com.ixtavio.android.children.view.point.model;

import android.graphics.PointF;

import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;

/**
 * A point of a drawing, in pixels, optionally tied to the puzzle piece it was made from. Points
 * sort from top to bottom, then from left to right.
 */
public class DrawingPoint extends PointF implements Comparable<DrawingPoint> {

	private PieceLite piece;

	public DrawingPoint(float x, float y) {
		super(x, y);
	}

	public void setPiece(PieceLite piece) {
		this.piece = piece;
	}

	/**
	 * Distance from this point to the segment from (x0, y0) to (x1, y1); a segment of zero length
	 * is its start point.
	 */
	public float distanceToSegment(float x0, float y0, float x1, float y1) {
		float dx = x1 - x0;
		float dy = y1 - y0;
		float lengthSquared = dx * dx + dy * dy;
		// t is this point's projection onto the segment, as a fraction of the segment's length:
		// for (5, 3) and the segment (0, 0) to (10, 0), t is 0.5 and the distance is 3.
		float t = lengthSquared == 0 ? 0 : ((x - x0) * dx + (y - y0) * dy) / lengthSquared;
		// Clamping keeps the nearest point on the segment itself: for (13, 4), t is 1.3 and
		// becomes 1, and the distance to (10, 0) is 5.
		t = Math.max(0, Math.min(1, t));
		return PointF.length(x - (x0 + t * dx), y - (y0 + t * dy));
	}

	@Override
	public int compareTo(DrawingPoint other) {
		int byY = Float.compare(y, other.y);
		return byY != 0 ? byY : Float.compare(x, other.x);
	}
}
