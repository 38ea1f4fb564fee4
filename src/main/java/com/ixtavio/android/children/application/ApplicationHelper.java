/*
 * Has no state or methods; its constructor takes the activity without keeping it.
 */
package com.ixtavio.android.children.application;

import android.app.Activity;

/**
 * Navigation helper created by the activity it serves.
 */
public class ApplicationHelper {

	public ApplicationHelper(Activity activity) {
	}
}
