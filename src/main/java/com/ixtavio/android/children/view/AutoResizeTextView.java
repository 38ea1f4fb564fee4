/*
 * Fits its text to its box on every layout. onLayout passes the inner width and height, less the
 * compound padding, to resizeText. resizeText searches the sizes between MIN_TEXT_SIZE and the
 * last size set from outside. setTextSize and any text change ask for a new layout, so the search
 * runs again. The size it finds goes through the superclass setter, so maxTextSize is never
 * lowered by the fitting.
 */
package com.ixtavio.android.children.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text until it fits its box. The size set with setTextSize is the
 * largest size tried; the text never goes below MIN_TEXT_SIZE pixels.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 8f;

	/**
	 * A size in pixels, as getTextSize returns, changed only by the constructor and the overridden
	 * setTextSize.
	 */
	private float maxTextSize;

	public AutoResizeTextView(Context context) {
		super(context);
		maxTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		maxTextSize = getTextSize();
		requestLayout();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
				bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
	}

	/**
	 * Binary search, to the pixel, of the largest size whose text fits width x height.
	 */
	private void resizeText(int width, int height) {
		CharSequence text = getText();
		if (width <= 0 || height <= 0 || text == null || text.length() == 0) {
			return;
		}
		float low = MIN_TEXT_SIZE;
		// If the largest size is below the minimum, both ends are 8 and the loop does not run.
		float high = Math.max(MIN_TEXT_SIZE, maxTextSize);
		// Works on a copy of the paint, so the trial sizes never touch the view's own paint.
		TextPaint paint = new TextPaint(getPaint());
		// Stops once the range is at most one pixel wide. Searching from 8 to 40 tests 24 first,
		// then 16 or 32, and ends after five checks.
		while (high - low > 1) {
			float size = (low + high) / 2;
			if (fits(text, paint, size, width, height)) {
				low = size;
			} else {
				high = size;
			}
		}
		// high is tried once more, since the loop has only shown that low fits. When even the
		// minimum fails, low = 8 is kept and the text may overflow.
		float size = fits(text, paint, high, width, height) ? high : low;
		// super's setTextSize, so the size set by the screen stays the largest one tried
		if (size != getTextSize()) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	private boolean fits(CharSequence text, TextPaint paint, float size, int width, int height) {
		paint.setTextSize(size);
		// Text on a single line is checked as one unwrapped line against the width and one font
		// spacing against the height. Text on several lines is wrapped at width in a StaticLayout.
		if (getMaxLines() == 1) {
			return paint.measureText(text, 0, text.length()) <= width && paint.getFontSpacing() <= height;
		}
		StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
		return layout.getHeight() <= height;
	}
}
