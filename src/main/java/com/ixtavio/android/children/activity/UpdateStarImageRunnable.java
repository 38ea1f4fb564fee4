/*
 * Posted to the main thread by SearchActivity_.updateStarImage; run applies the star drawable
 * through the base method.
 */
package com.ixtavio.android.children.activity;

/**
 * Runnable for {@link SearchActivity#updateStarImage()}.
 */
final class UpdateStarImageRunnable implements Runnable {
	private final SearchActivity_ activity;

	UpdateStarImageRunnable(SearchActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.superUpdateStarImage();
	}
}
