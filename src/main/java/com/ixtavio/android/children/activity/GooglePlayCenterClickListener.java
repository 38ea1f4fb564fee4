/*
 * Forwards a click to SearchActivity_.openGooglePlay, which only delegates to
 * openGooglePlaySearch, so this button and the link button lead to the same search.
 */
package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Click listener for <code>@id/button_googlePlayLink_center</code>
 * 
 */
final class GooglePlayCenterClickListener implements View.OnClickListener {
	private final SearchActivity_ activity;

	GooglePlayCenterClickListener(SearchActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openGooglePlay();
	}
}
