package com.ixtavio.android.children.application.events;

import android.content.Context;

/**
 * The application-wide EventManager: one instance for the whole application.
 */
public final class ApplicationSettings extends EventManager {

	private static ApplicationSettings instance;

	public static ApplicationSettings getInstance(Context context) {
		if (instance == null) {
			instance = new ApplicationSettings();
		}
		return instance;
	}
}
