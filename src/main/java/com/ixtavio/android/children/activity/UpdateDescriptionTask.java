/*
 * Background task queued by SearchActivity_.updateDescription that runs the base description
 * refresh off the main thread.
 */
package com.ixtavio.android.children.activity;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Task for {@link SearchActivity#updateDescription()}.
 */
final class UpdateDescriptionTask extends BackgroundExecutor.Task {
	private final SearchActivity_ activity;

	UpdateDescriptionTask(SearchActivity_ activity, String id, int delay, String serial) {
		super(id, delay, serial);
		this.activity = activity;
	}

	@Override
	public void execute() {
		try {
			activity.superUpdateDescription();
		} catch (Throwable e) {
			// Any Throwable, errors included, is passed to this thread's default uncaught
			// exception handler.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}
}
