/*
 * Collects finger strokes into one Path and feeds each straight piece between successive touch
 * samples to a PointCloud, which records the points passed. lastX and lastY keep the end of the
 * previous piece so the next one starts there. initialize and setPointCloud must run before the
 * view draws or is touched. onDraw, onTouchEvent and resetDrawing use the cloud without a null
 * check.
 */
package com.ixtavio.android.children.view.point.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ixtavio.android.children.view.point.cloud.PointCloud;

/**
 * Area the child draws on with a finger, over a point cloud. Each stroke segment is handed to the
 * cloud, which tells when the drawing went through its points. Once finished it takes no more
 * strokes.
 */
public class DrawingView extends View {

	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private PointCloud pointCloud;
	/**
	 * Set by finishDrawing and cleared only by resetDrawing; while it is true, touches are
	 * ignored.
	 */
	private boolean finished;
	private float lastX;
	private float lastY;

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize() {
		strokePaint.setColor(Color.BLUE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
	}

	public void setPointCloud(PointCloud pointCloud) {
		this.pointCloud = pointCloud;
		invalidate();
	}

	public PointCloud getPointCloud() {
		return pointCloud;
	}

	/**
	 * Clears the strokes and what the cloud was reached of.
	 */
	public void resetDrawing() {
		path.reset();
		pointCloud.reset();
		finished = false;
		invalidate();
	}

	public void finishDrawing() {
		finished = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		pointCloud.draw(canvas);
		canvas.drawPath(path, strokePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on ACTION_DOWN means this view gets no further events of that gesture.
		if (finished) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(event.getX(), event.getY());
				lastX = event.getX();
				lastY = event.getY();
				// A zero-length segment lets a touch that lands on the next point reach it before
				// any move.
				pointCloud.trace(lastX, lastY, lastX, lastY);
				break;
			case MotionEvent.ACTION_MOVE:
				// Samples batched since the last event are followed too, so a fast stroke does
				// not jump over a point.
				for (int i = 0; i < event.getHistorySize(); i++) {
					lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				lineTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				lineTo(event.getX(), event.getY());
				break;
			// Other actions, such as ACTION_CANCEL, add nothing to the path and are not consumed.
			default:
				return false;
		}
		invalidate();
		return true;
	}

	private void lineTo(float x, float y) {
		path.lineTo(x, y);
		// Traced before lastX and lastY move, so the segment runs from the previous sample to this
		// one.
		pointCloud.trace(lastX, lastY, x, y);
		lastX = x;
		lastY = y;
	}
}
