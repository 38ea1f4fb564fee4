/*
 * Draws a piece as a shape drawable that PieceShapes builds from the piece's colour. The view
 * sizes itself to the piece's width and height scaled by the given percentages. The drawable is
 * built once in the constructor and stretched to the view's bounds on each draw.
 */
package com.ixtavio.android.children.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtavio.android.children.view.puzzle.PieceShapes;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;

/**
 * Draws a piece without resources as its geometric shape (rectangle or circle, with its border
 * style) in the piece colour, at the piece size scaled by the given percentages.
 */
public class GeometricShapeDrawer extends View {

	private final GradientDrawable shape;

	public GeometricShapeDrawer(Context context, PieceLite piece, Float widthPercent, Float heightPercent) {
		super(context);
		// The colour is stored without its '#', e.g. "FF8800"; none gives white.
		int color = piece.getColor() == null ? Color.WHITE : Color.parseColor("#" + piece.getColor());
		shape = PieceShapes.createShapeDrawable(color, piece, getResources());
		// Each side is a percentage of the piece's size cut to an int: a piece 200 wide at 75
		// gives 150.
		setLayoutParams(new LinearLayout.LayoutParams((int) (piece.getWidth() * widthPercent / 100),
				(int) (piece.getHeight() * heightPercent / 100)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bounds are set on every draw, so the shape follows whatever size layout has given
		// the view.
		shape.setBounds(0, 0, getWidth(), getHeight());
		shape.draw(canvas);
	}
}
