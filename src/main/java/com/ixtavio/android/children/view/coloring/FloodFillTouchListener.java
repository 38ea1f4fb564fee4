package com.ixtavio.android.children.view.coloring;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtavio.android.children.view.point.model.DrawingPoint;
import com.ixtavio.android.children.view.puzzle.PieceComponent;
import com.ixtavio.android.children.view.puzzle.PuzzleFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class is used to handle filling with different colors in a drawing code
 * basically it replaces a color in a region that the user touched with another
 * color. Dark pixels (the lines of the drawing) are never filled.
 * 
 * The class is injected with the button and the view that it will draw on
 * 
 */
public class FloodFillTouchListener implements View.OnTouchListener {

	private Button colorButton;
	// Bitmap based on which we will perform the recoloring
	private Bitmap bitmap;
	// Color currently used for painting
	private int currentColor;
	// Map keeping a backup of which pixel belongs to which region
	private int[][] regionMap;
	// Map for bookkeeping region colors
	private Map<Integer, Integer> regionColors;
	// The next region id to be added
	private int nextRegionId = 1;
	// Touch points of the regions filled by the user
	private List<DrawingPoint> pendingPoints = new ArrayList<DrawingPoint>();
	// List points in painted regions
	private List<DrawingPoint> paintedPoints = new ArrayList<DrawingPoint>();

	private View contentView;
	// Reverse mode: regions are filled in cyan, touching a filled region
	// restores its color and only direct neighbours are filled
	private boolean reverseMode;

	private List<TextView> labels;
	private int[] pixels;
	private View drawingView;

	/**
	 * Constructor,
	 * 
	 * @param button
	 *            - button whose background color is used for painting
	 * @param contentView
	 *            - view which has the background
	 * @param labels
	 *            - list of labels
	 * @param reverseMode
	 *            - should the listener work in reverse mode
	 * @param drawingView
	 *            - view whose drawing cache holds the color keys
	 */
	public FloodFillTouchListener(final Button button, View contentView,
			List<TextView> labels, boolean reverseMode, View drawingView) {
		this.colorButton = button;
		currentColor = Color.WHITE;
		this.contentView = contentView;
		this.labels = labels;
		this.reverseMode = reverseMode;
		// take the background from the contentView
		BitmapDrawable drawable = (BitmapDrawable) contentView.getBackground();
		Bitmap bmp = drawable.getBitmap();
		// should be a mutable bitmap to avoid exceptions
		this.bitmap = bmp.copy(bmp.getConfig(), true);
		pixels = new int[bitmap.getHeight() * bitmap.getWidth()];
		// regionMap is indexed [x][y] with width first, matching getPixel(x, y). 0 marks a pixel
		// that is in no region yet. Region ids start at 1, so 0 is never a key in regionColors.
		regionMap = new int[bitmap.getWidth()][bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
				bitmap.getWidth(), bitmap.getHeight());
		this.drawingView = drawingView;
		if (reverseMode)
			currentColor = Color.CYAN;
		this.regionColors = new HashMap<Integer, Integer>();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {

		// The view may be scaled relative to the bitmap, so touch coordinates are rescaled. A 800
		// px wide view over a 400 px bitmap maps a touch at x=300 to bitmap x=150.
		int viewWidth = v.getRight() - v.getLeft();
		int viewHeight = v.getBottom() - v.getTop();

		// x and y coordinates of the touch-point
		int x = (int) (event.getX() / (viewWidth) * bitmap.getWidth());
		int y = (int) (event.getY() / (viewHeight) * bitmap.getHeight());

		// ignore touches outside of the bitmap
		if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight())
			return false;

		// color which will be replaced
		int srcColor = bitmap.getPixel(x, y);

		// in reverse mode, touching a filled region restores its original color
		if (this.reverseMode) {
			// This is true only for pixels already assigned to a region by an earlier fill.
			if (regionColors.containsKey(regionMap[x][y])) {
				// regionColors holds the color the region had before its last fill, so filling
				// with it restores that color.
				currentColor = regionColors.get(regionMap[x][y]);
				floodFill(x, y, srcColor, bitmap, 1);
				this.removeRegion(new DrawingPoint(x, y));
				contentView.setBackground(new BitmapDrawable(contentView
						.getResources(), bitmap));
				// Cyan must be restored before the next touch, which fills in cyan.
				currentColor = Color.CYAN;
				regionColors.remove(regionMap[x][y]);
				return false;
			}
		} else
			currentColor = ((ColorDrawable) colorButton.getBackground())
					.getColor();
		// if its already painted in current color ignore the touch
		if (reverseMode || !colorsMatch(bitmap.getPixel(x, y), currentColor)) {
			// A pixel with all channels below 50 counts as a drawing line and is never filled.
			// Because && binds tighter than ||, reverse mode additionally requires every channel
			// above 230, so only near-white regions start a fill.
			if (Color.blue(srcColor) >= 50 || Color.red(srcColor) >= 50
					|| Color.green(srcColor) >= 50)
				if (!reverseMode
						|| Color.blue(srcColor) > 230
						&& Color.red(srcColor) > 230
						&& Color.green(srcColor) > 230) {
					// Pending points are stored in bitmap coordinates, unlike the absolute piece
					// points, which are offset by the contentView position.
					pendingPoints.add(new DrawingPoint(x, y));
					floodFill(x, y, srcColor, bitmap, 1);
					contentView.setBackground(new BitmapDrawable(contentView
							.getResources(), bitmap));
				}
		}
		return false;
	}

	/**
	 * Queues a neighbour to be checked later, if it meets the criteria in the
	 * first place
	 * 
	 * @param i
	 *            - x coordinate of the neighbour
	 * @param j
	 *            - y coordinate of the neighbour
	 * @param image
	 *            - image being filled
	 * @param queue
	 *            - queue of coordinates
	 * @param resultIndex
	 *            - index in the queue to write to
	 * @return true if the neighbour was queued
	 */
	public boolean queueNeighbour(int i, int j, Bitmap image, int[] queue,
			int resultIndex) {
		// The bounds are strict, so column 0 and row 0 are never queued. Pixels already carrying a
		// region id are skipped, which keeps the fill from revisiting them.
		if (i > 0 && j > 0 && i < image.getWidth() && j < image.getHeight()
				&& regionMap[i][j] == 0) {
			queue[resultIndex] = i;
			queue[resultIndex + 1] = j;
			return true;
		}
		return false;
	}

	/**
	 * Fills a region from a touch point
	 * 
	 * @param x
	 *            - x coordinate in the image
	 * @param y
	 *            - y coordinate in the image
	 * @param srcColor
	 *            - image source color
	 * @param image
	 *            - image from the contentView
	 * @param step
	 *            - step between neighboring pixels
	 */
	public void floodFill(int x, int y, int srcColor, Bitmap image, int step) {
		// A pixel that already has an id recolors its whole region instead of flooding again.
		if (regionMap[x][y] != 0) {
			// Each call overwrites the region's recorded color with the pixel color at (x, y)
			// before repainting.
			regionColors.put(regionMap[x][y], srcColor);
			repaintRegion(image, regionMap[x][y], step);
			return;
		}
		regionColors.put(nextRegionId, srcColor);

		// The queue works as a stack of (x, y) pairs, so the fill runs depth first. It is sized at
		// 4 ints per pixel, which leaves room for two queued entries per pixel. Reverse mode uses
		// only the 4 direct neighbours; otherwise diagonals are queued too.
		int resultIndex = 0;
		// array for storing new points to be checked
		int[] queue = new int[image.getHeight() * image.getWidth() * 4];

		queue[resultIndex] = x; // x-coord
		queue[resultIndex + 1] = y; // y-coord
		resultIndex += 2;

		// loop until there are no more queued values
		while (resultIndex > 0) {
			// decrement index so that it points to the last set of
			// coords.
			resultIndex -= 2;

			// if within bounds (coordinates valid) and correct color
			if (queue[resultIndex] > 0
					&& queue[resultIndex] < image.getWidth()
					&& queue[resultIndex + 1] > 0
					&& queue[resultIndex + 1] < image.getHeight()
					&& colorsMatch(image.getPixel(queue[resultIndex],
							queue[resultIndex + 1]), srcColor)) {

				// temporarily store x-coord of
				// the valid pixel being checked
				int tmpx = queue[resultIndex];
				// temporarily store y-coord of the
				// valid pixel being checked
				int tmpy = queue[resultIndex + 1];

				// check top left (if not reverse mode)
				if (!reverseMode
						&& queueNeighbour(tmpx - step, tmpy - step, image,
								queue, resultIndex))
					// queue was valid and therefore we
					// must increment the resultIndex
					// so that we don't overwrite the current
					// queued values.
					resultIndex += 2;

				// check left
				if (queueNeighbour(tmpx - step, tmpy, image, queue, resultIndex))
					resultIndex += 2;

				// check bottom left (if not reverse mode)
				if (!reverseMode
						&& queueNeighbour(tmpx - step, tmpy + step, image,
								queue, resultIndex))
					resultIndex += 2;

				// check top
				if (queueNeighbour(tmpx, tmpy - step, image, queue, resultIndex))
					resultIndex += 2;

				// check bottom
				if (queueNeighbour(tmpx, tmpy + step, image, queue, resultIndex))
					resultIndex += 2;

				// check top right (if not reverse mode)
				if (!reverseMode
						&& queueNeighbour(tmpx + step, tmpy - step, image,
								queue, resultIndex))
					resultIndex += 2;

				// check right
				if (queueNeighbour(tmpx + step, tmpy, image, queue, resultIndex))
					resultIndex += 2;

				// check bottom right (if not reverse mode)
				if (!reverseMode
						&& queueNeighbour(tmpx + step, tmpy + step, image,
								queue, resultIndex))
					resultIndex += 2;

				// The id is set after the neighbours are queued. The pixel keeps srcColor until
				// repaintRegion runs, so the id is what stops it being queued again.
				regionMap[tmpx][tmpy] = nextRegionId;
			}

		}

		// repaint the region with the correct color
		this.repaintRegion(image, nextRegionId, step);
		// Every new region uses up one id. reset() repaints ids 1 to nextRegionId - 1.
		nextRegionId++;
	}

	/**
	 * Checks if the colors match with some space for tolerance
	 *
	 * @param color1
	 *            - first color
	 * @param color2
	 *            - second color
	 * @return - true if colors do match
	 */
	private boolean colorsMatch(int color1, int color2) {
		// Each RGB channel must differ by less than 20, and alpha is ignored. For example, (240,
		// 250, 10) matches yellow (255, 255, 0).
		boolean blueMatch = Math.abs(Color.blue(color1)
				- Color.blue(color2)) < 20;
		boolean greenMatch = Math.abs(Color.green(color1)
				- Color.green(color2)) < 20;
		boolean redMatch = Math.abs(Color.red(color1)
				- Color.red(color2)) < 20;
		return blueMatch && greenMatch && redMatch;
	}

	/**
	 * Repaints a region with a specific id to the correct Color
	 * 
	 * @param image
	 *            - image to be repainted
	 * @param regionId
	 *            - id of the region to be repainted
	 * @param step
	 *            - step between pixels
	 */
	public void repaintRegion(Bitmap image, int regionId, int step) {
		// Only the columns are stepped. With step 2, columns 0, 2, 4 and so on are repainted and
		// the others keep their previous color. Painting white with step 1 and then red with step
		// 2 leaves red and white stripes.
		for (int i = 0; i < regionMap.length; i += step)
			for (int j = 0; j < regionMap[i].length; ++j)
				if (regionMap[i][j] == regionId) {
					// A label whose position relative to contentView equals this pixel gets its
					// text color inverted against the fill.
					image.setPixel(i, j, currentColor);

					// update labels
					for (TextView label : this.labels)
						if ((int) (label.getX() - contentView.getX()) == i
								&& (int) (label.getY() - contentView.getY()) == j)
							label.setTextColor(invertColor(currentColor));
				}

	}

	/**
	 * Checks in reverse mode that the regions were painted correctly,
	 * mistakenly painted regions are painted in red, correctly painted ones
	 * in green
	 * 
	 * @param identifier
	 *            - weight of the regions to be checked
	 * @param regions
	 *            - map of regions to be checked
	 * @return true if correct, false else
	 */
	public boolean checkRegions(Integer identifier,
			Map<Integer, List<DrawingPoint>> regions) {
		boolean result = true;
		// no regions registered
		if (regions.get(identifier).isEmpty() || !reverseMode)
			return true;
		// This sorts the list stored in the map in place; Collections.sort requires DrawingPoint
		// to be Comparable.
		Collections.sort(regions.get(identifier));			

		// check correct regions
		for (DrawingPoint point : regions.get(identifier))
			if (!colorsMatch(Color.CYAN, bitmap.getPixel((int) (point.x - contentView.getX()), (int) (point.y - contentView.getY())))) {
				currentColor = Color.WHITE;			floodFill((int) (point.x - contentView.getX()), (int) (point.y - contentView.getY()), 
						bitmap.getPixel((int) (point.x - contentView.getX()),
						(int) (point.y - contentView.getY())),
						bitmap, 1);
				currentColor = Color.RED; floodFill((int) (point.x - contentView.getX()), (int) (point.y - contentView.getY()), 
						bitmap.getPixel((int) (point.x - contentView.getX()),
						(int) (point.y - contentView.getY())),
						bitmap, 2);
				result = false;
			} else
				moveToPainted(point);		
		// Points still pending here belong to no expected region checked so far; those in no
		// expected region of any weight are marked red, the others wait for their own weight's
		// check. They are already in bitmap coordinates, so no offset is subtracted.
		for (DrawingPoint point : pendingPoints) {			
			if (isExpected(point, regions))
				continue;
        	currentColor = Color.WHITE;
        	floodFill((int) (point.x), (int) (point.y), 
        			bitmap.getPixel((int) (point.x),
        			(int) (point.y)),
        			bitmap, 1);
	        currentColor = Color.RED;
	        floodFill((int) (point.x), (int) (point.y), 
	        		bitmap.getPixel((int) (point.x),
	        		(int) (point.y)),
	        		bitmap, 2);
			
		}
		// Correctly filled regions are redrawn white, then striped green.
		for (DrawingPoint point : paintedPoints) {
			currentColor = Color.WHITE;			floodFill((int) (point.x - contentView.getX()), (int) (point.y - contentView.getY()), 
					bitmap.getPixel((int) (point.x - contentView.getX()),
					(int) (point.y - contentView.getY())),
					bitmap, 1);
			currentColor = Color.GREEN; floodFill((int) (point.x - contentView.getX()), (int) (point.y - contentView.getY()), 
					bitmap.getPixel((int) (point.x - contentView.getX()),
					(int) (point.y - contentView.getY())),
					bitmap, 2);
			
		}
		return result;
	}

	/**
	 * @return true if the pending point lies in the region of an expected point of any weight
	 */
	private boolean isExpected(DrawingPoint pendingPoint, Map<Integer, List<DrawingPoint>> regions) {
		for (List<DrawingPoint> points : regions.values())
			for (DrawingPoint point : points)
				if (inSameRegion(pendingPoint, point))
					return true;
		return false;
	}

	/**
	 * @return true if the pending point, in bitmap coordinates, lies in the region of the point
	 *         given in absolute coordinates
	 */
	private boolean inSameRegion(DrawingPoint pendingPoint, DrawingPoint point) {
		return regionMap[(int) pendingPoint.x][(int) pendingPoint.y] == regionMap[(int) (point.x - contentView.getX())][(int) (point.y - contentView.getY())];
	}

	/**
	 * Checks that the regions inside the bitmap have the color of the color
	 * key drawn outside of it, mistakenly painted regions are painted in red
	 * 
	 * @param identifier
	 *            - weight of the regions to be checked
	 * @param regions
	 *            - map of regions to be checked
	 * @return true if correct, false else
	 */
	public boolean checkDrawnRegions(Integer identifier,
			HashMap<Integer, List<DrawingPoint>> regions) {
		boolean result = true;
		drawingView.setDrawingCacheEnabled(true);
		Bitmap drawingCache = drawingView.getDrawingCache();
		// only when regions are registered
		if (!regions.get(identifier).isEmpty()) {
			Collections.sort(regions.get(identifier));	
			// get the color of the colorkey
			int colorKey = -1;
			for (DrawingPoint point : regions.get(identifier))
				if (!isInside(bitmap, point)) 
					colorKey = drawingCache.getPixel((int) point.x,
								(int) point.y);

			// check the regions inside the bitmap
			for (DrawingPoint point : regions.get(identifier)) {
				// Inside points are compared in absolute coordinates on the drawing cache, not on
				// the bitmap.
				if (isInside(bitmap, point) && 
						!colorsMatch(colorKey, drawingCache.getPixel((int) point.x, (int) point.y))) {
					currentColor = Color.WHITE;
					floodFill((int) (point.x - contentView.getX()),
							(int) (point.y - contentView.getY()), bitmap
									.getPixel(
											(int) (point.x - contentView.getX()),
											(int) (point.y - contentView.getY())),
							bitmap, 1);
					currentColor = Color.RED;
					floodFill((int) (point.x - contentView.getX()),
							(int) (point.y - contentView.getY()), bitmap
									.getPixel(
											(int) (point.x - contentView.getX()),
											(int) (point.y - contentView.getY())),
							bitmap, 2);
					result = false;
				}
			}
		}
		drawingView.setDrawingCacheEnabled(false);
		return result;
	}
	
	/**
	 * Checks if a point lies inside a bitmap
	 * @param bitmap - bitmap to check
	 * @param absolutePoint - point to  be checked
	 * @return - true if point inside the bitmap
	 */
	public boolean isInside(Bitmap bitmap, DrawingPoint absolutePoint) {
		// The strict > 0 excludes the first row and column, the same bounds floodFill uses.
		return absolutePoint.x - contentView.getX() > 0 && 
				absolutePoint.x - contentView.getX() < bitmap.getWidth() &&
				absolutePoint.y - contentView.getY() > 0 &&
				absolutePoint.y - contentView.getY() < bitmap.getHeight();
	}

	/**
	 * Checks if the set of pieces is correct
	 * 
	 * @param pieceComponents
	 *            - the component holding the pieces
	 * @param puzzleFragment
	 *            - fragment displaying the puzzle
	 * @return true if fragment is correctly filled out
	 */
	public boolean checkPieces(List<PieceComponent> pieceComponents,
			PuzzleFragment puzzleFragment) {
		boolean result = true;
		HashMap<Integer, List<DrawingPoint>> regions = new HashMap<Integer, List<DrawingPoint>>();
		// create match
		for (PieceComponent piece : pieceComponents) {
			// Only pieces of type 5 take part. Their absolute points are grouped by weight.
			if (piece.getPiece().getType() == 5) {
				// add point to match, group under weight
				if (!regions.containsKey(piece.getPiece().getWeight()))
					regions.put(piece.getPiece().getWeight(),
							new LinkedList<DrawingPoint>());

				regions.get(piece.getPiece().getWeight())
						.add(puzzleFragment.toAbsolutePoint(
								piece.getPiece().getAbscissa().doubleValue(),
								piece.getPiece().getOrdinate().doubleValue()));
			}
			contentView.setBackground(new BitmapDrawable(contentView
					.getResources(), bitmap));
		}
		// check the match
		for (Integer identifier : regions.keySet()) {
			if (reverseMode)
				result = checkRegions(identifier, regions) && result;
			else
				result = checkDrawnRegions(identifier, regions) && result;
		}
		contentView.setBackground(new BitmapDrawable(contentView
				.getResources(), bitmap));
		// In reverse mode, any region filled but not matched to an expected point fails the whole
		// check.
		return result && !(reverseMode && pendingPoints.size() != 0);
	}


	/**
	 * Move a point from pending to painted region, when the region is filled
	 * @param point - point of a correctly filled region
	 */
	public void moveToPainted(DrawingPoint point) {
		for (DrawingPoint pendingPoint : pendingPoints)
			if (inSameRegion(pendingPoint, point)) {
				this.pendingPoints.remove(pendingPoint);
				this.paintedPoints.add(point);
				// The break right after remove ends the for-each, which would otherwise throw
				// ConcurrentModificationException.
				break;
			}
	}
	/**
	 * Remove a region that was erased
	 * @param point - point to be erased
	 */
	public void removeRegion(DrawingPoint point) {
		// The iterator allows removing several pending points that share the region.
		Iterator<DrawingPoint> iterator = this.pendingPoints.iterator();
		while (iterator.hasNext()) {
			DrawingPoint pendingPoint = iterator.next();
			if (regionMap[(int) pendingPoint.x][(int) pendingPoint.y] == regionMap[(int) point.x][(int) point.y]) {
				iterator.remove();
			}

		}	
	}
	/**
	 * Sets the color of the bitmap back to the original
	 */
	public void reset() {
		currentColor = Color.WHITE;
		this.colorButton.setBackgroundColor(Color.WHITE);
		// regionMap is kept, so a later touch on an old region reuses its id; with its color
		// forgotten, that touch fills it again instead of restoring it.
		for (int i = 1; i < nextRegionId; ++i)
			this.repaintRegion(bitmap, i, 1);
		contentView.setBackground(new BitmapDrawable(contentView.getResources(),
				bitmap));
		currentColor = this.reverseMode? Color.CYAN : Color.WHITE;
		this.pendingPoints.clear();
		this.paintedPoints.clear();
		this.regionColors.clear();
	}

	/**
	 * Invert an RGB color
	 * 
	 * @param color
	 *            - color to be inverted
	 * @return - inverted color
	 */
	public static int invertColor(int color) {
		int a = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		// Alpha is kept and each RGB channel is flipped. For example, 0xFFFF0000 (red) becomes
		// 0xFF00FFFF (cyan).
		return Color.argb(a, (~r) & 0xFF, (~g) & 0xFF, (~b) & 0xFF);
	}

}
