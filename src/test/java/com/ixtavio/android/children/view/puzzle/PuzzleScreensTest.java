/*
 * Robolectric tests that start WorkToDo with puzzles 201 to 204 scheduled and drive PuzzleFragment
 * through touches, button clicks and hint dialogs, then check the fragment's fields and the kept
 * trackings and schedules. start opens the activity and returns the fragment in panel_content.
 * settle runs main-looper posts and lets real time pass, and most steps need it before their
 * results can be read. validate clicks the validate button, checks the result in both the fragment
 * and the newest tracking, then moves the clock on so the next task or the search screen comes.
 * Tests that edit database rows make those edits after setUp and before start, so that the screen
 * loads the edited rows.
 */
package com.ixtavio.android.children.view.puzzle;

import static com.ixtavio.android.children.TestSupport.assertSearchOpened;
import static com.ixtavio.android.children.TestSupport.trackings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixtavio.android.children.TestSupport;
import com.ixtavio.android.children.data.sql.dao.AssetDaoImpl;
import com.ixtavio.android.children.data.sql.dao.ScheduleManagerSingleton;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Piece;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Resource;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.PieceDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.ResourceDao;
import com.ixtavio.android.children.view.CustomKeyboardView;
import com.ixtavio.android.children.view.point.cloud.PointCloud;
import com.ixtavio.android.children.view.point.model.DrawingPoint;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;
import com.ixtavio.lms.app.mobile.shared.tracking.TrackingParent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * WorkToDo with the bundled puzzles 201 (standard), 202 (drawing), 203 (colouring) and 204
 * (sequence) scheduled; the snap and angle rules and the point cloud's completion rule.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleScreensTest {

	/**
	 * Set anew before every test; each test reads the DAOs, schedules and trackings through it.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = TestSupport.freshAppWithDescriptor();
	}

	/**
	 * Schedules the given asset ids, in order. The same id may be given twice to get the same
	 * puzzle a second time in one activity.
	 */
	private PuzzleFragment start(Long... assetIds) throws InterruptedException {
		Activity activity = TestSupport.startWorkToDo(context, assetIds);
		settle();
		return fragment(activity);
	}

	private static PuzzleFragment fragment(Activity activity) {
		// The cast throws ClassCastException if panel_content holds a fragment of another type.
		return (PuzzleFragment) activity.getFragmentManager().findFragmentById(R.id.panel_content);
	}

	/**
	 * Runs the posts and the layout passes, and lets real time pass for the work of the background
	 * threads (SystemClock.sleep would only move Robolectric's clock).
	 */
	private static void settle() throws InterruptedException {
		// Ten rounds of 20 ms move the looper clock and the wall clock forward by about 200 ms
		// each. A background thread can post its result during one round's sleep, and the next
		// round's idle then runs that post.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	private static void touch(View view, int action, float x, float y) {
		// Both down time and event time are 0, and the coordinates are in the receiving view's own
		// space. The event is recycled after dispatch, so nothing may keep it.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static float centerX(View view) {
		// getX includes any translation and is in the parent's coordinates. For a piece that
		// parent is containerLayout, which is where drag sends its touches.
		return view.getX() + view.getWidth() / 2f;
	}

	private static float centerY(View view) {
		return view.getY() + view.getHeight() / 2f;
	}

	/** Drags a piece by its centre to a point of the container. */
	private static void drag(PuzzleFragment fragment, PieceComponent piece, float x, float y) {
		// The whole gesture goes to the container, not to the piece: down at the piece's centre,
		// then one move and the release at the target point.
		touch(fragment.containerLayout, MotionEvent.ACTION_DOWN, centerX(piece), centerY(piece));
		touch(fragment.containerLayout, MotionEvent.ACTION_MOVE, x, y);
		touch(fragment.containerLayout, MotionEvent.ACTION_UP, x, y);
	}

	/** Validates, checks the result kept, then lets the result show and the following task come. */
	private void validate(PuzzleFragment fragment, boolean correct) throws InterruptedException {
		fragment.getView().findViewById(R.id.validate_button).performClick();
		settle();
		// The fragment's flag and the newest tracking must agree, so an answer judged on screen
		// but not recorded fails.
		assertEquals(correct, fragment.answerCorrect);
		List<TrackingParent> trackings = trackings(context);
		assertEquals(correct, trackings.get(trackings.size() - 1).isCorrect());
		// Moving the main looper on by 2 s runs the delayed posts that show the result and bring
		// the following task; settle then lets that task load.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		settle();
	}

	@Test
	public void standardPuzzleSnapAngleAndPlaceRulesThenWordTypedOnItsKeyboard() throws Exception {
		// Only puzzle 201 is scheduled, so after a correct answer nothing is left and the search
		// screen opens.
		PuzzleFragment fragment = start(201L);
		assertEquals("Place le mot dans le cadre, puis écris-le.", fragment.statementText.getText().toString());
		// In depth order: the frame, the word, the text piece with its blank
		assertEquals(3, fragment.containerLayout.getChildCount() - fragment.blanks.size());
		// pieceComponents follows the same depth order as the container's children: the frame at
		// 0, the word at 1.
		PieceComponent frame = fragment.pieceComponents.get(0);
		PieceComponent word = fragment.pieceComponents.get(1);
		// Recorded so the test can check that refresh puts the word back at this exact position.
		float startX = word.getX();

		// Dropped off any place, it stays where it is dropped and is wrong; refresh puts it back
		drag(fragment, word, 10, 10);
		// The word's centre must land within 3 px of the drop point, so it is not snapped
		// anywhere.
		assertEquals(10f, centerX(word), 3f);
		assertFalse(fragment.isPieceWellPlaced(word));
		fragment.getView().findViewById(R.id.refresh_button).performClick();
		assertEquals(startX, word.getX(), 0.5f);

		// Dropped with its centre inside the frame, the word is centred on it: on the frame widened
		// by 5 px (2.5 px off), sizes halved in whole pixels (up to 1 px more)
		drag(fragment, word, frame.getX() + 5, frame.getY() + 5);
		assertEquals(centerX(frame), centerX(word), 3.5f);
		assertEquals(centerY(frame), centerY(word), 3.5f);
		assertTrue(fragment.isPieceWellPlaced(word));

		// A piece that may turn must lie within the angle precision (10) of its place's angle
		word.getPiece().setRotateAllowed(true);
		// The frame's angle is 0 here, so a rotation of 15 is 15 away from it, which is more than
		// the precision of 10.
		word.setRotation(15);
		assertFalse(fragment.isPieceWellPlaced(word));
		// on a place turned by the precision itself, the window runs from 0 to 20
		frame.getPiece().setAngle(10d);
		// With the frame at 10, the rotation of 15 is 5 away, which is inside the window.
		assertTrue(fragment.isPieceWellPlaced(word));
		frame.getPiece().setAngle(0d);
		// Back on a frame at 0, -5 is also 5 away, so the window reaches below zero as far as
		// above it.
		word.setRotation(-5);
		assertTrue(fragment.isPieceWellPlaced(word));

		// The empty blank shows its outline
		EditText blank = fragment.blanks.get(0).getView();
		// The blank is drawn into a bitmap of its own size. The pixel at its right edge, halfway
		// down, must be the black outline.
		Bitmap drawn = Bitmap.createBitmap(blank.getWidth(), blank.getHeight(), Bitmap.Config.ARGB_8888);
		blank.draw(new Canvas(drawn));
		assertEquals(Color.BLACK, drawn.getPixel(blank.getWidth() - 1, blank.getHeight() / 2));

		// The keys of the puzzle's keyboard (type 2, French) type into the focused blank; delete
		// removes the last letter. The sound key, bottom left, leaves the task on screen.
		CustomKeyboardView keyboard = (CustomKeyboardView) fragment.getActivity().findViewById(R.id.keyboardview);
		assertEquals(CustomKeyboardView.KeyboardType.FRENCH, keyboard.getType());
		// Pressed before any letter; the activity must not be finishing afterwards.
		TestSupport.press(keyboard, "\u266a");
		assertFalse(fragment.getActivity().isFinishing());
		// C, H and A type "CHA", X makes it "CHAX", the delete key removes the X, and T gives
		// "CHAT".
		for (String key : new String[] { "C", "H", "A", "X", "\u2190", "T" }) {
			TestSupport.press(keyboard, key);
		}
		assertEquals("CHAT", fragment.blanks.get(0).getView().getText().toString());
		validate(fragment, true);
		// The only schedule was used up by the correct answer.
		assertTrue(ScheduleManagerSingleton.getInstance(context).getAllSchedules().isEmpty());
		assertSearchOpened(fragment.getActivity());
	}

	/** Shows the hint question, as the hint timer does, and answers it with the button. */
	private static AlertDialog answerHint(PuzzleFragment fragment, int button) throws InterruptedException {
		// Called directly, so the test does not wait for the hint timer. The latest dialog is then
		// the one this call showed, unless the call showed none.
		fragment.showHint();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		settle();
		return dialog;
	}

	@Test
	public void hintAcceptedPlacesTheWordThenFillsTheBlankUntilRefused() throws Exception {
		// the text piece's blank lacks its closing marker
		ResourceDao resources = AssetDaoImpl.getInstance(context).getWriteDaoSession().getResourceDao();
		// The text resource of piece 2013. It is changed before start, so the fragment builds its
		// blank from the edited text.
		Resource text = resources.queryBuilder().where(ResourceDao.Properties.PieceId.eq(2013L)).unique();
		text.setText("__chat");
		resources.update(text);
		PuzzleFragment fragment = start(201L);
		// The first accepted hint places the word but leaves the blank empty, and it marks the
		// fragment as modified.
		answerHint(fragment, DialogInterface.BUTTON_POSITIVE);
		assertTrue(fragment.isPieceWellPlaced(fragment.pieceComponents.get(1)));
		assertEquals("", fragment.blanks.get(0).getView().getText().toString());
		assertTrue(fragment.modified);
		// The second accepted hint fills the blank. Its text, "chat", comes from the edited
		// resource.
		answerHint(fragment, DialogInterface.BUTTON_POSITIVE);
		assertEquals("chat", fragment.blanks.get(0).getView().getText().toString());

		// Once refused, no hint is offered any more
		AlertDialog refused = answerHint(fragment, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(fragment.hintRefused);
		// After the refusal, showHint shows no new dialog, so the latest dialog is still the one
		// that was refused.
		fragment.showHint();
		assertSame(refused, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void drawingPuzzleTracedThenUndoneThenRight() throws Exception {
		PuzzleFragment fragment = start(202L);
		View drawing = fragment.getView().findViewById(R.id.drawerView);
		assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layoutDrawingView).getVisibility());
		// Converts the offsets below from dp to pixels for the screen's density.
		float density = context.getResources().getDisplayMetrics().density;
		List<DrawingPoint> points = new ArrayList<DrawingPoint>();
		// Three points going down one vertical line, then one point to the side of the last of
		// them: an L shape.
		for (double[] p : new double[][] { { 30, 20 }, { 30, 50 }, { 30, 80 }, { 50, 80 } }) {
			DrawingPoint point = fragment.createPoint(p[0], p[1]);
			// Every point is moved by the same amount, so the L keeps its shape and only its
			// origin shifts.
			point.offset(-50 * density, -20 * density);
			points.add(point);
		}
		PointCloud cloud = ((com.ixtavio.android.children.view.point.tool.DrawingView) drawing).getPointCloud();

		// Half of the L, then undo
		touch(drawing, MotionEvent.ACTION_DOWN, points.get(0).x, points.get(0).y);
		touch(drawing, MotionEvent.ACTION_UP, points.get(1).x, points.get(1).y);
		assertFalse(cloud.isComplete());
		fragment.getView().findViewById(R.id.undo).performClick();
		touch(drawing, MotionEvent.ACTION_DOWN, points.get(2).x, points.get(2).y);
		touch(drawing, MotionEvent.ACTION_UP, points.get(3).x, points.get(3).y);
		assertFalse(cloud.isComplete());
		fragment.getView().findViewById(R.id.undo).performClick();

		// The whole L in one stroke
		touch(drawing, MotionEvent.ACTION_DOWN, points.get(0).x, points.get(0).y);
		// The moves pass through all four points, including the start point again, before the
		// release at the last point.
		for (DrawingPoint point : points) {
			touch(drawing, MotionEvent.ACTION_MOVE, point.x, point.y);
		}
		touch(drawing, MotionEvent.ACTION_UP, points.get(3).x, points.get(3).y);
		validate(fragment, true);
		assertSearchOpened(fragment.getActivity());
	}

	@Test
	public void shapesOfOneDrawableKeepTheirOwnColours() {
		// no shape: the plain rectangle
		PieceLite piece = new PieceLite();
		// Two drawables are made for the same piece. The first must still report red after the
		// second is made blue.
		GradientDrawable red = PieceShapes.createShapeDrawable(Color.RED, piece, context.getResources());
		PieceShapes.createShapeDrawable(Color.BLUE, piece, context.getResources());
		assertEquals(Color.RED, red.getColor().getDefaultColor());
	}

	@Test
	public void pointCloudCompletesThroughMainPointsInOrder() {
		DrawingPoint a = new DrawingPoint(0, 0);
		DrawingPoint b = new DrawingPoint(100, 0);
		DrawingPoint c = new DrawingPoint(200, 0);
		// The main points a, b and c lie along y = 0 at x = 0, 100 and 200. The second list holds
		// the single point (0, 300).
		PointCloud cloud = new PointCloud(context, Arrays.asList(a, b, c), Collections.singletonList(new DrawingPoint(0, 300)));

		// b before a does not count: after a, b is needed again
		cloud.trace(100, 0, 100, 0);
		cloud.trace(0, 5, 0, 5);
		cloud.trace(200, 0, 200, 0);
		assertFalse(cloud.isComplete());
		// One segment passing near b then c reaches both; the overlapping point is not needed
		cloud.trace(100, 10, 200, 10);
		assertTrue(cloud.isComplete());
		cloud.reset();
		assertFalse(cloud.isComplete());
		// Passing far from a point does not reach it
		cloud.trace(0, 100, 200, 100);
		assertFalse(cloud.isComplete());

		// A reached start point shows even where the closed track repeats it
		PointCloud closed = new PointCloud(context, Arrays.asList(new DrawingPoint(50, 50), b), Collections.singletonList(new DrawingPoint(50, 50)));
		closed.trace(50, 50, 50, 50);
		Bitmap drawn = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		closed.draw(new Canvas(drawn));
		assertEquals(Color.GREEN, drawn.getPixel(50, 50));
	}

	/** The colouring screen of puzzle 203 once its picture is shown. */
	private PuzzleFragment startColouring() throws InterruptedException {
		PuzzleFragment fragment = start(203L);
		// Waits at most 50 settles, about 10 s, for the picture to replace piece 0's background.
		// If it never does, the loop ends quietly and the test's later BitmapDrawable casts fail.
		for (int i = 0; i < 50 && !(fragment.pieceComponents.get(0).getBackground() instanceof BitmapDrawable); i++) {
			settle();
		}
		return fragment;
	}

	@Test
	public void colouringPuzzleWhereEveryRegionIsToFillInTwoWeights() throws Exception {
		// The places to fill, one weight each, are the inside of the circle and the corner outside
		// it: all regions are to be filled, in any colour
		PieceDao pieces = AssetDaoImpl.getInstance(context).getWriteDaoSession().getPieceDao();
		// These edits come before startColouring so the puzzle loads them: 2034 gets weight 0,
		// 2035 gets weight 3 and is moved to (7, 7), and 2036 is removed.
		Piece inside = pieces.load(2034L);
		inside.setWeight(0);
		pieces.update(inside);
		Piece outside = pieces.load(2035L);
		outside.setWeight(3);
		outside.setAbscissa(7d);
		outside.setOrdinate(7d);
		pieces.update(outside);
		pieces.deleteByKey(2036L);
		PuzzleFragment fragment = startColouring();
		PieceComponent start = fragment.pieceComponents.get(0);

		// filled, undone, then filled again
		for (int fill = 0; fill < 2; fill++) {
			// The first tap is at the centre of the picture, the second at 4% of its width and
			// height, near the top-left corner.
			touch(start, MotionEvent.ACTION_DOWN, start.getWidth() / 2f, start.getHeight() / 2f);
			touch(start, MotionEvent.ACTION_DOWN, start.getWidth() * 0.04f, start.getHeight() * 0.04f);
			if (fill == 0) {
				// Undo follows only the first round, so the state that is validated comes from the
				// second round's two taps.
				fragment.getView().findViewById(R.id.undo).performClick();
			}
		}
		validate(fragment, true);
	}

	@Test
	public void colouringPuzzlePaletteFillUndoValidate() throws Exception {
		PuzzleFragment fragment = startColouring();
		PieceComponent start = fragment.pieceComponents.get(0);
		// Piece 1 is the red piece of the palette.
		PieceComponent red = fragment.pieceComponents.get(1);
		View colorButton = fragment.getView().findViewById(R.id.color);
		float x = start.getWidth() / 2f;
		float y = start.getHeight() / 2f;

		// Before a colour is picked, a tap fills nothing
		touch(start, MotionEvent.ACTION_DOWN, x, y);
		// Before any colour is picked, the picture's centre pixel is still white after a tap.
		assertEquals(Color.WHITE, ((BitmapDrawable) start.getBackground()).getBitmap().getPixel((int) x, (int) y));
		// A tap at (5, 5) in the red piece's own coordinates picks red, and the colour button's
		// background shows it.
		touch(red, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(Color.RED, ((ColorDrawable) colorButton.getBackground()).getColor());
		touch(start, MotionEvent.ACTION_DOWN, x, y);
		assertEquals(Color.RED, ((BitmapDrawable) start.getBackground()).getBitmap().getPixel((int) x, (int) y));
		// Undo takes the centre pixel back to white.
		fragment.getView().findViewById(R.id.undo).performClick();
		assertEquals(Color.WHITE, ((BitmapDrawable) start.getBackground()).getBitmap().getPixel((int) x, (int) y));

		touch(red, MotionEvent.ACTION_DOWN, 5, 5);
		touch(start, MotionEvent.ACTION_DOWN, x, y);
		validate(fragment, true);
	}

	@Test
	public void sequencePuzzleSelectionsThenWrongSelection() throws Exception {
		// The same puzzle is scheduled twice, so after the first validation a second copy comes in
		// the same activity.
		PuzzleFragment fragment = start(204L, 204L);
		List<PieceComponent> pieces = fragment.pieceComponents;
		// A and B are to be selected (weight 1); a tap selects, a second tap unselects
		pieces.get(0).performClick();
		pieces.get(1).performClick();
		pieces.get(1).performClick();
		pieces.get(2).performClick();
		assertEquals(Arrays.asList(2, 2, 2, 2), Arrays.asList(pieces.get(0).getPiece().getWeight(),
				pieces.get(1).getPiece().getWeight(), pieces.get(2).getPiece().getWeight(), pieces.get(3).getPiece().getWeight()));
		// Kept because validation brings a new fragment into the same activity, and the test
		// fetches that fragment through it.
		Activity activity = fragment.getActivity();
		validate(fragment, true);

		// The same puzzle again: B left unselected
		fragment = fragment(activity);
		// Only piece 0 is selected this time, and the answer is judged wrong.
		fragment.pieceComponents.get(0).performClick();
		validate(fragment, false);
	}
}
