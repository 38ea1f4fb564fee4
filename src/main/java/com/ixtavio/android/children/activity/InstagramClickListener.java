/*
 * Forwards a click to SearchActivity_.shareOnInstagram, which shows a toast when Instagram is
 * absent and otherwise shares a captured image.
 */
package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Click listener for <code>@id/button_instagram</code>
 * 
 */
final class InstagramClickListener implements View.OnClickListener {
	private final SearchActivity_ activity;

	InstagramClickListener(SearchActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareOnInstagram();
	}
}
