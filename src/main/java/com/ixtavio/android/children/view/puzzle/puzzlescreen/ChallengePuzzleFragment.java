/*
 * Grades a challenge puzzle by the weight and type of its pieces, then shows the result.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

import com.ixtavio.android.children.view.puzzle.PieceComponent;
import com.ixtavio.android.children.view.puzzle.PuzzleFragment;

/**
 * Challenge puzzle
 */
public class ChallengePuzzleFragment extends PuzzleFragment
{
	
	@Override
	public void checkAnswers()
	{

		for (final PieceComponent piece : this.pieceComponents)
		{
			// One type-4 piece with weight 1 makes the answer wrong; otherwise answerCorrect keeps
			// its earlier value.
			if (piece.getPiece().getWeight() == 1 && piece.getPiece().getType() == 4)
			{
				this.answerCorrect = false;
				this.showResult();
				return;
			}
		}

		this.showResult();
	}

	@Override
	public void onPuzzleReady()
	{

	}
}
