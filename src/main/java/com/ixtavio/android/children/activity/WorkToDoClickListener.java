/*
 * Forwards a click to SearchActivity_.openWorkToDo, which schedules the next assets, starts
 * WorkToDoActivity_ and finishes the search screen.
 */
package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Click listener for <code>@id/button_validate</code>
 * 
 */
final class WorkToDoClickListener implements View.OnClickListener {
	private final SearchActivity_ activity;

	WorkToDoClickListener(SearchActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openWorkToDo();
	}
}
