package com.ixtavio.android.children.view;

/**
 * A task screen shown by WorkToDo: it hears when the screen comes back on, and it ends by asking
 * for the following task.
 */
public interface ComponentView {

	/**
	 * The device screen was switched on again while this task is shown.
	 */
	void onScreenOn();

	/**
	 * The task is over: the following one is requested.
	 */
	void onFinish();
}
