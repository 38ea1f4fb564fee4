/*
 * Forwards a click to SearchActivity_.openPlayStore, which views the Play Store URL from resources
 * with an ACTION_VIEW intent.
 */
package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Click listener for <code>@id/button_play_store</code>
 * 
 */
final class PlayStoreClickListener implements View.OnClickListener {
	private final SearchActivity_ activity;

	PlayStoreClickListener(SearchActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openPlayStore();
	}
}
