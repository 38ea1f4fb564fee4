/*
 * A LinearLayout with only the inflation constructor, so it can be declared in XML layouts; it
 * adds no behaviour of its own.
 */
package com.ixtavio.android.children.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The options menu of a task screen (home, volume...). It is declared in the layouts, hidden, and
 * BaseFragment.toggleMenu shows or hides it.
 */
public class MenuView extends LinearLayout {

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
