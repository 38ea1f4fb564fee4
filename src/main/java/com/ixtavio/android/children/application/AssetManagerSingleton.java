/*
 * Creates the one AssetManager on first request and binds it to the application context, so load()
 * never holds an activity.
 */
package com.ixtavio.android.children.application;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Process-wide AssetManager bound to the application context.
 */
public final class AssetManagerSingleton extends AssetManager {

	private static AssetManagerSingleton instance;
	private Context applicationContext;

	private AssetManagerSingleton(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	/**
	 * Only the first call builds the instance; later calls ignore their context.
	 */
	public static AssetManagerSingleton getInstance(Context context) {
		if (instance == null) {
			// The current view notifier is swapped out during construction and put back
			// afterwards, which leaves the caller's notifier in place.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new AssetManagerSingleton(context.getApplicationContext());
			instance.initialize();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private void initialize() {
		// Copies the stored context into the inherited field that load() uses.
		this.context = applicationContext;
	}
}
