/*
 * Forwards a click to SearchActivity_.openYoutube, which views the channel URL held in resources
 * through an ACTION_VIEW intent.
 */
package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Click listener for <code>@id/button_youtube</code>
 * 
 */
final class YoutubeClickListener implements View.OnClickListener {
	private final SearchActivity_ activity;

	YoutubeClickListener(SearchActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openYoutube();
	}
}
