/*
 * Stores the raw screen position at ACTION_DOWN and compares it at ACTION_UP to decide whether to
 * click the parent view.
 */
package com.ixtavio.android.children.view.question;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener of a text inside a task element. A clickable text turns a tap (a touch that moves
 * no more than the tolerance) into a click of the element holding it; any other text lets the touch
 * through to that element.
 */
public class QuestionTouchListener implements View.OnTouchListener {

	private final boolean clickable;
	/**
	 * In pixels; 0 takes the system touch slop.
	 */
	private final int tolerance;
	private float downX;
	private float downY;

	public QuestionTouchListener(boolean clickable, int tolerance) {
		this.clickable = clickable;
		this.tolerance = tolerance;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false lets the touch through to the views below, which handle it as usual.
		if (!clickable) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Example: with tolerance 10, a down at (100, 200) and an up at (108, 195) are within
			// 10 on both axes, so the parent is clicked; an up at (115, 200) gives no click.
			int slop = tolerance > 0 ? tolerance : ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
			if (Math.abs(event.getRawX() - downX) <= slop && Math.abs(event.getRawY() - downY) <= slop) {
				((View) view.getParent()).performClick();
			}
			break;
		default:
			break;
		}
		// Consuming every event, DOWN included, is what makes this listener receive the matching
		// UP; a cancel falls to the default case and never clicks.
		return true;
	}
}
