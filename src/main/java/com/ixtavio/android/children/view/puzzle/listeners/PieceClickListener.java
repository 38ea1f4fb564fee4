/*
 * Toggles a piece's selection on each tap. The view's background swaps between the drawable given
 * at construction and a gray shape from PieceShapes, the piece's weight moves by one, and the
 * fragment is marked modified.
 */
package com.ixtavio.android.children.view.puzzle.listeners;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.ixtavio.android.children.view.puzzle.PieceShapes;
import com.ixtavio.android.children.view.puzzle.PuzzleFragment;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;

public class PieceClickListener implements View.OnClickListener
{

	private final GradientDrawable normalBackground;

	/**
	 * Starts false, so the first tap selects the piece.
	 */
	private boolean selected;

	private final PieceLite piece;

	private final PuzzleFragment fragment;

	public PieceClickListener(GradientDrawable normalBackground, final PieceLite piece, final PuzzleFragment fragment)
	{
		this.normalBackground = normalBackground;
		this.piece = piece;
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v)
	{
		if (this.selected)
		{
			v.setBackground(this.normalBackground);

			// A weight of zero is never changed in either direction; a piece at 1 goes to 2 when
			// selected and back to 1 when deselected.
			if (this.piece.getWeight() != 0)
			{
				this.piece.setWeight(this.piece.getWeight() - 1);
			}
		}
		else
		{
			v.setBackground(PieceShapes.createShapeDrawable(Color.argb(255, 127, 127, 127), this.piece, this.fragment.getResources()));

			if (this.piece.getWeight() != 0)
			{
				this.piece.setWeight(this.piece.getWeight() + 1);
			}

		}

		this.selected = !this.selected;

		this.fragment.modified = true;
	}

}
