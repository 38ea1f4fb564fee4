package com.ixtavio.android.children.application;

import android.app.Activity;

/**
 * Navigation helper bound to the activity that creates it.
 */
public class ApplicationHelper {

	protected final Activity activity;

	public ApplicationHelper(Activity activity) {
		this.activity = activity;
	}
}
