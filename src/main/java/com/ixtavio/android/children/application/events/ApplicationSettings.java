package com.ixtavio.android.children.application.events;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The application-wide EventManager: one instance bound to the application context.
 */
public final class ApplicationSettings extends EventManager {

	private static ApplicationSettings instance;
	private Context context;

	private ApplicationSettings(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is used; later calls return the same instance.
	 */
	public static ApplicationSettings getInstance(Context context) {
		if (instance == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new ApplicationSettings(context.getApplicationContext());
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}
}
