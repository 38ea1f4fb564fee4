package com.ixtavio.android.children.view.puzzle.listeners;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.ixtavio.android.children.utils.PuzzleUtils;
import com.ixtavio.android.children.view.puzzle.PieceComponent;
import com.ixtavio.android.children.view.puzzle.PuzzleFragment;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PuzzleLite;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Links each active pointer to the index of the piece it grabbed, or -1 for none. While that
 * pointer drags, its piece is moved or rotated.
 */
public class PieceTouchListener implements View.OnTouchListener
{

	/** List of puzzle pieces */
	private final List<PieceComponent> pieces;

	/** Puzzle entity */
	private final PuzzleLite puzzle;

	private final PuzzleFragment fragment;

	/** Refers the different pointers to manage several fingers at the same time */
	private List<Integer> pointerPieceIndices;

	/**
	 * Constructor
	 *
	 * @param pieces
	 *            List of puzzle pieces
	 * @param puzzle
	 *            Puzzle model
	 * @param fragment
	 *            Fragment the pieces belong to
	 */
	public PieceTouchListener(final List<PieceComponent> pieces, final PuzzleLite puzzle, final PuzzleFragment fragment)
	{
		this.pieces = pieces;
		this.puzzle = puzzle;
		this.fragment = fragment;
		this.pointerPieceIndices = new ArrayList<Integer>();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event)
	{
		final int action = event.getAction();

		int pointer, actionIndex;
		PieceComponent candidate;

		switch (action & MotionEvent.ACTION_MASK)
		{

			// Case of pieces dragging
			case MotionEvent.ACTION_MOVE:

				// Move each piece under a finger
				for (pointer = 0; pointer < event.getPointerCount(); pointer++)
				{
					// Entries follow pointer indices: down inserts at the action index and up
					// removes at it, so later pointers shift together with their entries. -1 means
					// the pointer landed on no piece.
					if (this.pointerPieceIndices.get(pointer) != -1)
					{
						// Get the piece specified by the current pointer
						final int pieceIndex = this.pointerPieceIndices.get(pointer);
						final int pointerIndex = event.findPointerIndex(event.getPointerId(pointer));

						// Get the pieces moving rights
						final Boolean moveAllowed = this.pieces.get(pieceIndex).getPiece().getMoveAllowed();
						final Boolean rotateAllowed = this.pieces.get(pieceIndex).getPiece().getRotateAllowed();

						// Disable moving if a specific rule has been defined
						if (!this.fragment.canMovePieces() || (!moveAllowed && !rotateAllowed))
						{
							// Skipped pieces are not moved and do not mark the puzzle as modified.
							continue;
						}

						final PieceComponent piece = this.pieces.get(pieceIndex);

						this.fragment.modified = true;

						// Select the proper command (rotate or move)
						if (rotateAllowed)
						{
							// Grabbing a piece within 40% of its half-size around the centre moves
							// it, and grabbing further out rotates it. Example: a 200x100 piece
							// gives limits of 40 and 20 px, so a grab 50 px right of centre
							// rotates.
							final float limitX = piece.getWidth() / 2 * 0.4F;
							final float limitY = piece.getHeight() / 2 * 0.4F;
							final float x = Math.abs(piece.getRelativeX() - piece.getWidth() / 2);
							final float y = Math.abs(piece.getRelativeY() - piece.getHeight() / 2);

							if ((x > limitX) || (y > limitY))
							{
								// Subtracting the angle saved at grab time keeps the piece from
								// jumping to the finger's absolute angle.
								piece.setRotation(PuzzleUtils.computeAngle(piece, event.getX(pointerIndex), event.getY(pointerIndex)) - piece.getRelativeRotation());
							}
							else if (moveAllowed)
							{
								// The offset saved on touch down keeps the grabbed point of the
								// piece under the finger.
								piece.setX((event.getX(pointerIndex) - piece.getRelativeX()));
								piece.setY((event.getY(pointerIndex) - piece.getRelativeY()));
							}

						}
						else
						{
							piece.setX((event.getX(pointerIndex) - piece.getRelativeX()));
							piece.setY((event.getY(pointerIndex) - piece.getRelativeY()));
						}
						// Invalidate for moving view too
						piece.invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:

				// Get the pointer index of the current pressed finger
				actionIndex = MotionEventCompat.getActionIndex(event);
				final float touchX = event.getX(actionIndex);
				final float touchY = event.getY(actionIndex);

				// If several pieces overlap, select the one with the highest z-index
				boolean searching = true;
				// Walking backwards picks the last matching piece in the list, which is treated as
				// the highest z-index.
				final ListIterator<PieceComponent> iterator = this.pieces.listIterator(this.pieces.size());
				while (iterator.hasPrevious() && searching)
				{

					candidate = iterator.previous();

					if (isPieceHit(candidate, touchX, touchY))
					{

						if (!candidate.getPiece().getMoveAllowed() && !candidate.getPiece().getRotateAllowed())
						{
							// Locked pieces are passed over, so a movable piece underneath can
							// still be grabbed.
							continue;
						}

						// Saves the touch offset from the piece origin and the touch angle
						// relative to the current rotation, for use by the move case.
						candidate.setRelativePosition(touchX - candidate.getX(), touchY - candidate.getY(), -candidate.getRotation() + PuzzleUtils.computeAngle(candidate, touchX, touchY));
						this.pointerPieceIndices.add(actionIndex, this.pieces.indexOf(candidate));
						searching = false;
					}
				}
				// No piece under the pointer
				if (searching)
				{
					// The -1 placeholder keeps the list aligned with pointer indices.
					this.pointerPieceIndices.add(actionIndex, -1);
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:

				final int releasedIndex = event.getActionIndex();

				// Unless free placement is enabled, the released piece is snapped. snapPiece
				// receives -1 when the pointer grabbed no piece.
				if (!this.puzzle.getFreePlacement())
				{
					this.fragment.snapPiece(this.pointerPieceIndices.get(releasedIndex));
				}

				// Remove the corresponding pointer/piece association
				this.pointerPieceIndices.remove(releasedIndex);

				break;

			case MotionEvent.ACTION_CANCEL:

				// Remove the whole list
				this.pointerPieceIndices = new ArrayList<Integer>();
				break;
		}

		// Always consuming the event keeps the later move and up events coming to this listener.
		return true;
	}

	/**
	 * Tell if a specified point is on the piece and not out of bounds
	 *
	 * @param piece
	 *            Clicked piece
	 * @param x
	 *            The x-coordinate for the point
	 * @param y
	 *            The y-coordinate for the point
	 * @return True if point is on the view
	 */
	private boolean isPieceHit(final PieceComponent piece, final float x, final float y)
	{
		// Compute the coordinates of the center of the view
		final float centerX = piece.getWidth() / 2;
		final float centerY = piece.getHeight() / 2;
		// Brings the touch into the piece's rotated frame around its centre, then tests it against
		// the half-size plus a margin.
		final float center;

		// Get the coordinates of the y-axis (center of the view)
		final float yAxisX = PuzzleUtils.rotatePointY(piece.getRotation(), piece.getX() + centerX, piece.getY() + centerY, x, y);

		// Get the coordinates of the x-axis (center of the view)
		final float xAxisX = PuzzleUtils.rotatePointX(piece.getRotation(), piece.getX() + centerX, piece.getY() + centerY, x, y);

		// Adds space (in px) to prevent rotation "errors"
		if (piece.getPiece().getResources().size() > 0)
		{
			// Only the first resource is checked. A "TEXT" first resource widens the hit area by
			// 20 px on each side.
			center = piece.getPiece().getResources().get(0).getFormat().equals("TEXT") ? 20 : 0;
		}
		else
		{
			center = 0;
		}

		// Example: a 100x60 non-text piece accepts ±55 for the rotatePointY value and ±35 for the
		// rotatePointX value. A text piece accepts ±75 and ±55.
		final float xDeltaX = center + centerX + 5.0F;
		final float yDeltaX = center + centerY + 5.0F;

		// Tests the bounds
		return (yAxisX > -xDeltaX) && (yAxisX < xDeltaX) && (xAxisX > -yDeltaX) && (xAxisX < yDeltaX);
	}
}
