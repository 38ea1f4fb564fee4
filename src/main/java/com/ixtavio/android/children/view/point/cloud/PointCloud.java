/*
 * Tracks progress along an ordered list of main points and draws every point, coloring the ones
 * already reached. DrawingView hands each stroke segment to trace, which moves the single counter
 * reached forward. isComplete compares that counter with the list size, and reset sets it back to
 * zero. Sizes are fixed in pixels at construction from the display density.
 */
package com.ixtavio.android.children.view.point.cloud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.ixtavio.android.children.view.point.model.DrawingPoint;

import java.util.List;

/**
 * The points a drawing must go through. The main points are to be reached in their list order: a
 * stroke only counts the next point not reached yet, so passing a later one first does not count.
 * The overlapping points lie where the track goes again over a main point; they are only shown.
 */
public class PointCloud {

	/** Distance in dp within which a stroke passes through a point */
	private static final float HIT_RADIUS_DP = 24;
	/** Radius in dp of a drawn point */
	private static final float POINT_RADIUS_DP = 8;

	/**
	 * Held as given, not copied; the order of this list is the order in which the points must be
	 * reached.
	 */
	private final List<DrawingPoint> mainPoints;
	private final List<DrawingPoint> overlappingPoints;
	private final float hitRadius;
	private final float pointRadius;
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Number of main points reached in order */
	private int reached;

	public PointCloud(Context context, List<DrawingPoint> mainPoints, List<DrawingPoint> overlappingPoints) {
		this.mainPoints = mainPoints;
		this.overlappingPoints = overlappingPoints;
		// Converted once from dp to pixels: at a density of 2, 24 dp gives a hit radius of 48 px.
		hitRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HIT_RADIUS_DP, context.getResources().getDisplayMetrics());
		pointRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, POINT_RADIUS_DP, context.getResources().getDisplayMetrics());
		pointPaint.setColor(Color.DKGRAY);
		reachedPaint.setColor(Color.GREEN);
	}

	/**
	 * Follows a stroke segment from (x0, y0) to (x1, y1): each next main point within the hit
	 * radius of the segment is reached, so one segment may reach several points in a row.
	 */
	public void trace(float x0, float y0, float x1, float y1) {
		// Only the point at index reached is checked. With points A, B and C and reached at 0, a
		// segment near B and C but not near A leaves reached at 0.
		while (reached < mainPoints.size() && mainPoints.get(reached).distanceToSegment(x0, y0, x1, y1) <= hitRadius) {
			reached++;
		}
	}

	/**
	 * True once every main point was reached in order.
	 */
	public boolean isComplete() {
		// With an empty main list this is true before any stroke is made.
		return reached == mainPoints.size();
	}

	public void reset() {
		reached = 0;
	}

	/**
	 * The overlapping points go first, so a reached main point lying under one still shows.
	 */
	public void draw(Canvas canvas) {
		for (DrawingPoint point : overlappingPoints) {
			canvas.drawCircle(point.x, point.y, pointRadius, pointPaint);
		}
		for (int i = 0; i < mainPoints.size(); i++) {
			DrawingPoint point = mainPoints.get(i);
			canvas.drawCircle(point.x, point.y, pointRadius, i < reached ? reachedPaint : pointPaint);
		}
	}
}
