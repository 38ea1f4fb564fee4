/*
 * Works out the keyboard height from the layout's resizes. fullHeight keeps the tallest height
 * seen since the last width change. On each resize, fullHeight minus the current height is
 * reported to the listener, but only when that value changes.
 */
package com.ixtavio.android.children.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells its KeyboardListener when a keyboard shrinks it: the keyboard height is
 * the tallest height seen so far minus the current one.
 */
public class KeyboardAwareRelativeLayout extends RelativeLayout {

	private KeyboardListener keyboardListener;
	/**
	 * 0 until the first size change, which always sets it.
	 */
	private int fullHeight;
	private int keyboardHeight;

	public KeyboardAwareRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardAwareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyboardListener(KeyboardListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A change of width is a rotation: the new size becomes the reference.
		if (h > fullHeight || w != oldw) {
			fullHeight = h;
		}
		// A full height of 1200 shrunk to 700 reports 500; growing back to 1200 reports 0.
		int height = fullHeight - h;
		// Only changes are reported, so the same height seen twice stays silent.
		if (height != keyboardHeight) {
			keyboardHeight = height;
			if (keyboardListener != null) {
				keyboardListener.onKeyboardHeightChanged(height);
			}
		}
	}
}
