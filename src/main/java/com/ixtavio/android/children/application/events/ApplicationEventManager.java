/*
 * Keeps a single EventManager in a static field, created on the first getInstance call and
 * returned to every later caller.
 */
package com.ixtavio.android.children.application.events;

import android.content.Context;

/**
 * The application-wide EventManager: one instance for the whole application.
 */
public final class ApplicationEventManager extends EventManager {

	private static ApplicationEventManager instance;

	public static ApplicationEventManager getInstance(Context context) {
		if (instance == null) {
			instance = new ApplicationEventManager();
		}
		return instance;
	}
}
