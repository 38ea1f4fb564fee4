/*
 * Holds static view helpers: hide stops a view's animation, clears its focus and sets it GONE, so
 * it takes no layout space.
 */
package com.ixtavio.android.children.utils;

import android.view.View;

/**
 * Small view operations shared by the task components.
 */
public final class ViewUtil {

	private ViewUtil() {
	}

	/**
	 * Takes the view out of the screen: its running animation stops, it loses focus and is gone.
	 */
	public static void hide(View view) {
		view.clearAnimation();
		view.clearFocus();
		view.setVisibility(View.GONE);
	}
}
