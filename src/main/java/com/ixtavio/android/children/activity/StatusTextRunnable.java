/*
 * Runs on the main thread after SearchActivity_.setTimeSpentText posts it, and applies the
 * captured status text through the base method.
 */
package com.ixtavio.android.children.activity;

/**
 * Runnable for {@link SearchActivity#setTimeSpentText(String)}.
 */
final class StatusTextRunnable implements Runnable {
	private final SearchActivity_ activity;
	private final String status;

	StatusTextRunnable(SearchActivity_ activity, String status) {
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void run() {
		activity.superSetTimeSpentText(status);
	}
}
