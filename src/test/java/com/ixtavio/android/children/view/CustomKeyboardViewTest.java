/*
 * Tests the on-screen keyboard on a blank built as the puzzle screens build it: typed keys, the
 * sound key, the layout narrowing beside the keyboard, and handwriting on the gesture pad. open()
 * builds a fresh activity with a container holding the blank next to the keyboard view, wires a
 * callback that counts sound requests, shows the keyboard and focuses the blank. draw() turns a
 * few corner points into a full touch sequence on the pad. The last two tests check every keyboard
 * layout's keys and how the keyboard-aware layout reports the height it loses.
 */
package com.ixtavio.android.children.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureStroke;
import android.graphics.Point;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixtavio.android.children.TestSupport;
import com.ixtavio.android.children.utils.HtmlTextUtils;
import com.ixtavio.android.children.view.keyboard.KeyboardAwareRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomKeyboardViewTest {

	private Activity activity;
	private RelativeLayout root;
	private CustomKeyboardView keyboardView;
	private EditText blank;
	/**
	 * Not reset by open(), so it counts across every open in one test.
	 */
	private int soundRequests;

	/**
	 * Builds a new activity each time, so a second call in the same test starts from an empty
	 * blank.
	 */
	private void open(CustomKeyboardView.KeyboardType type) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new RelativeLayout(activity);
		RelativeLayout container = new RelativeLayout(activity);
		// a blank as the puzzle screens make them
		blank = HtmlTextUtils.createStyledEditText(activity, "<P ALIGN=\"CENTER\">__42__</P>");
		container.addView(blank);
		root.addView(container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		keyboardView = new CustomKeyboardView(activity, null);
		root.addView(keyboardView);
		activity.setContentView(root);
		KeyboardCallback callback = new KeyboardCallback() {
			@Override
			public void onSoundKeyPressed() {
				soundRequests++;
			}
		};
		// The keyboard is handed the container beside it, the one whose width the later test
		// checks.
		keyboardView.init(activity, container, null, callback, type.getId(), true);
		keyboardView.showKeyboard();
		blank.requestFocus();
		// Runs the work posted by showing and focusing before the test types.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The handwriting keyboard: its pad is the view added last beside the keys. */
	private GestureOverlayView openGesturePad() {
		open(CustomKeyboardView.KeyboardType.NO_KEYBOARD);
		// Relies on the pad being added to root after the keyboard view, as the root's last child.
		return (GestureOverlayView) root.getChildAt(root.getChildCount() - 1);
	}

	/** Draws a stroke through the points (x, y pairs) on the handwriting pad. */
	private void draw(GestureOverlayView pad, float... points) {
		long down = SystemClock.uptimeMillis();
		List<float[]> path = new ArrayList<>();
		// Each pair of consecutive points makes one segment, so n points give 8 × (n − 1) samples
		// plus the end point.
		for (int i = 2; i < points.length; i += 2) {
			// 8 steps per segment, with a slightly shaky hand
			for (int step = 0; step < 8; step++) {
				float f = step / 8f;
				// For example from (40, 30) to (180, 30) at step 4: f = 0.5, x = 40 + 70 + 1 =
				// 111, y = 30 − 0 = 30.
				path.add(new float[] {points[i - 2] + f * (points[i] - points[i - 2]) + (step % 3),
						points[i - 1] + f * (points[i + 1] - points[i - 1]) - (step % 2)});
			}
		}
		// Ends exactly on the last point, which the stepping loop never reaches.
		path.add(new float[] {points[points.length - 2], points[points.length - 1]});
		for (int i = 0; i < path.size(); i++) {
			// The first sample presses, the last lifts and the ones between move; each comes 20 ms
			// after the one before.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, action, path.get(i)[0], path.get(i)[1], 0));
		}
		// Runs what the pad posted after the stroke, so recognized text is in the blank before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aVerbKeyTypesItsWholeEndingAndTheSoundKeyAsksTheScreenForItsSound() {
		open(CustomKeyboardView.KeyboardType.VERB_SERIE1);
		blank.append("nous chant");
		// Only the key whose text is "ons" is pressed; the test expects it to append the whole
		// ending.
		TestSupport.press(keyboardView, "ons");
		assertEquals("nous chantons", blank.getText().toString());

		open(CustomKeyboardView.KeyboardType.MATH_SIMPLE_SOUND);
		TestSupport.press(keyboardView, "\u266a");
		assertEquals(1, soundRequests);
		// The sound key reaches the callback and types nothing into the blank.
		assertEquals("", blank.getText().toString());
	}

	@Test
	public void aKeyboardOnTheRightNarrowsItsContainerUntilHidden() {
		open(CustomKeyboardView.KeyboardType.MATH_NOSIGN);
		View container = (View) blank.getParent();
		Point display = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(display);
		// Shown, the keyboard narrows the container to 81% of the display width, truncated: a
		// 1080-pixel display gives 874.
		assertEquals((int) (display.x * 0.81), container.getLayoutParams().width);

		keyboardView.hideKeyboard();
		assertEquals(display.x, container.getLayoutParams().width);
	}

	@Test
	public void aDigitDrawnOnTheGesturePadIsWrittenIntoTheBlank() {
		GestureOverlayView pad = openGesturePad();

		// a 7: along the top, then down to the left
		draw(pad, 40, 30, 180, 30, 90, 210);
		assertEquals("7", blank.getText().toString());

		// an L further right is a new letter
		draw(pad, 400, 30, 400, 210, 520, 210);
		assertEquals("7L", blank.getText().toString());

		keyboardView.hideKeyboard();
		assertEquals(View.GONE, pad.getVisibility());
	}

	@Test
	public void eachLetterAndDigitOfTheLibraryWrittenOnThePadLandsAsItself() {
		GestureOverlayView pad = openGesturePad();
		GestureLibrary library = GestureLibraries.fromRawResource(activity, R.raw.gestures);
		library.load();
		StringBuilder written = new StringBuilder();
		for (String name : library.getGestureEntries()) {
			// as recorded, each further right than the one before, so it is a new letter
			for (GestureStroke stroke : library.getGestures(name).get(0).getStrokes()) {
				// Cloned so the loaded library's own stroke points stay unchanged.
				float[] points = stroke.points.clone();
				for (int i = 0; i < points.length; i += 2) {
					// Shifts each gesture 250 pixels right per character already written, so the
					// third entry moves 500.
					points[i] += 250 * written.length();
				}
				draw(pad, points);
			}
			written.append(name);
		}
		assertEquals(written.toString(), blank.getText().toString());
	}

	@Test
	public void everyKeyboardTypeHasItsKeys() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (CustomKeyboardView.KeyboardType type : CustomKeyboardView.KeyboardType.values()) {
			// The type's name labels a failure, so a layout with no keys is named.
			assertFalse(type.name(), new Keyboard(activity, type.getLayoutResId()).getKeys().isEmpty());
		}
	}

	@Test
	public void theRootLayoutReportsTheHeightTakenByAKeyboard() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		KeyboardAwareRelativeLayout layout = new KeyboardAwareRelativeLayout(activity);
		final int[] reported = {-1};
		layout.setKeyboardListener(height -> reported[0] = height);
		// Shrinking from 1000 to 600 pixels reports 400 taken by a keyboard; growing back to 1000
		// reports 0.
		layout.layout(0, 0, 800, 1000);
		layout.layout(0, 0, 800, 600);
		assertEquals(400, reported[0]);
		layout.layout(0, 0, 800, 1000);
		assertEquals(0, reported[0]);
	}
}
