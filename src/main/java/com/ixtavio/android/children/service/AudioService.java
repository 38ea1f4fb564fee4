package com.ixtavio.android.children.service;

import android.content.Context;

import com.ixtavio.android.children.data.sql.dao.TrackingManagerSingleton;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Process-wide SessionService bound to the application context.
 */
public final class AudioService extends SessionService {

	private static AudioService instance;
	private Context context;

	private AudioService(Context context) {
		this.context = context;
	}

	public static AudioService getInstance(Context context) {
		if (instance == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new AudioService(context.getApplicationContext());
			instance.initServices();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private void initServices() {
		this.trackingManager = TrackingManagerSingleton.getInstance(context);
	}
}
