/*
 * Forwards a click to SearchActivity_.openGooglePlaySearch, which opens a market search for the
 * package name held in resources.
 */
package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Click listener for <code>@id/button_googlePlayLink</code>
 * 
 */
final class GooglePlayLinkClickListener implements View.OnClickListener {
	private final SearchActivity_ activity;

	GooglePlayLinkClickListener(SearchActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openGooglePlaySearch();
	}
}
