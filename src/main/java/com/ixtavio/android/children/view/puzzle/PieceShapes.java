/*
 * Builds a coloured GradientDrawable for a piece from its shape and border style. With no shape it
 * tints white_rectangle; otherwise shape 2 selects a circle resource and any other shape a
 * rectangle, with border style 1 giving a plain stroke, 2 a dashed stroke and anything else no
 * stroke. Each drawable is mutated before setColor.
 */
package com.ixtavio.android.children.view.puzzle;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public final class PieceShapes {

	
	public static GradientDrawable createShapeDrawable(int pationColor, PieceLite piece, Resources resources) {
		GradientDrawable drawable;
		if (piece.getShape() == null) {
			drawable = (GradientDrawable) resources.getDrawable(R.drawable.white_rectangle);
			// mutate keeps the colour to this drawable, not to every drawable of the resource
			drawable.mutate();
			drawable.setColor(pationColor);
		} else {
			
			switch (piece.getBorderStyle()) {
			case 1:
				drawable = (GradientDrawable) resources.getDrawable(piece.getShape() == 2 ? R.drawable.white_circle_plain_stroke : R.drawable.white_rectangle_plain_stroke);
				break;
			case 2:
				drawable = (GradientDrawable) resources.getDrawable(piece.getShape() == 2 ? R.drawable.white_circle_dash_stroke : R.drawable.white_rectangle_dash_stroke);
				break;
			default:
				drawable = (GradientDrawable) resources.getDrawable(piece.getShape() == 2 ? R.drawable.white_circle : R.drawable.white_rectangle);
				break;
			}
			drawable.mutate();
			drawable.setColor(pationColor);

		}
		return drawable;
	}

}
