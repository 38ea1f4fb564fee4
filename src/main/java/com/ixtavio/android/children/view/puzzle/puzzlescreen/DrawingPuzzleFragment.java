/*
 * Turns a puzzle's type-5 pieces into points for a DrawingView, and grades the answer by whether
 * the resulting point cloud is complete. checkAnswers reads the cloud that onPuzzleReady installs.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.ixtavio.android.children.view.point.cloud.PointCloud;
import com.ixtavio.android.children.view.point.model.DrawingPoint;
import com.ixtavio.android.children.view.point.tool.DrawingView;
import com.ixtavio.android.children.view.puzzle.PuzzleFragment;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;

import java.util.ArrayList;
import java.util.List;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * Puzzle fragment with a drawing area
 */
public class DrawingPuzzleFragment extends PuzzleFragment
{

	/** Tool for drawing writings */
	protected DrawingView drawingView;


	@Override
	public void onPuzzleReady()
	{
		this.drawingView.initialize();
		this.modified = true;

		//Checks for tracks to draw
		final List<DrawingPoint> mainPointCloud = new ArrayList<DrawingPoint>();
		final List<DrawingPoint> overlappingPointCloud = new ArrayList<DrawingPoint>();
		// Holds the weights already placed in the main cloud, so a later piece with the same
		// weight goes to the overlapping cloud. For weights 0, 2, 2 and 3, the main cloud gets 0,
		// the first 2 and 3, and the overlapping cloud gets the second 2.
		final List<Integer> usedWeights = new ArrayList<Integer>();
		for (final PieceLite piece : this.pieceModels)
		{
			if (piece.getType() == 5)
			{
				// Generate a point for the current piece 
				final DrawingPoint drawingPoint = createPoint(piece.getAbscissa(), piece.getOrdinate());
				drawingPoint.setPiece(piece);
				// Shifts each point 50 dp left and 20 dp up before it is sorted into a cloud.
				offsetPoint(drawingPoint);
				if (piece.getWeight() == 0)
				{
					mainPointCloud.add(drawingPoint);
				}
				else if (piece.getWeight() != 0)
				{

					if (usedWeights.contains(piece.getWeight()))
					{
						overlappingPointCloud.add(drawingPoint);
					}
					else
					{
						mainPointCloud.add(drawingPoint);
						usedWeights.add(piece.getWeight());
					}
				}

			}
		}

		getActivity().findViewById(R.id.layoutDrawingView).setVisibility(View.VISIBLE);
		final View undoButton = getActivity().findViewById(R.id.undo);
		undoButton.setVisibility(View.VISIBLE);
		undoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v)
			{
				drawingView.resetDrawing();
			}
		});

		// Installs both clouds, then resetDrawing clears the drawing, as the undo button does.
		this.drawingView.setPointCloud(new PointCloud(getActivity(), mainPointCloud, overlappingPointCloud));
		this.drawingView.resetDrawing();
	}

	@Override
	public void checkAnswers()
	{
		// answerCorrect comes straight from the point cloud's completeness, and it is read before
		// finishDrawing is called.
		this.answerCorrect = drawingView.getPointCloud().isComplete();
		drawingView.finishDrawing();
	}

	@Override
	public void releaseResources()
	{	
	}

	/**
	 * Offset a {@link DrawingPoint}
	 *
	 * @param drawingPoint
	 *            Original point
	 */
	private void offsetPoint(final DrawingPoint drawingPoint)
	{
		final Resources resources = getResources();
		drawingPoint.x -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, resources.getDisplayMetrics());
		drawingPoint.y -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());
	}
}
