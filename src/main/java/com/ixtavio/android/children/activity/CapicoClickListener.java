/*
 * Forwards a click on the view it is attached to into SearchActivity_.openCapicoStore, which opens
 * the store URL from resources.
 */
package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Click listener for <code>@id/button_capico</code>
 * 
 */
final class CapicoClickListener implements View.OnClickListener {
	private final SearchActivity_ activity;

	CapicoClickListener(SearchActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openCapicoStore();
	}
}
