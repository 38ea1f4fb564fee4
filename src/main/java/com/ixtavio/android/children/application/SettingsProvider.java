package com.ixtavio.android.children.application;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Process-wide AssetManager bound to the application context.
 */
public final class SettingsProvider extends AssetManager {

	private static SettingsProvider instance;
	private Context applicationContext;

	private SettingsProvider(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	/**
	 * Only the first call builds the instance; later calls ignore their context.
	 */
	public static SettingsProvider getInstance(Context context) {
		if (instance == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new SettingsProvider(context.getApplicationContext());
			instance.initialize();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private void initialize() {
		this.context = applicationContext;
	}
}
