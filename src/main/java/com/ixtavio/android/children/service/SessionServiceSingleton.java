/*
 * Builds one SessionService for the process on the first call. It keeps the application context
 * and sets the tracking manager to the process-wide TrackingManagerSingleton before returning the
 * instance. The view-change notifier is set to null for the build and restored afterwards.
 */
package com.ixtavio.android.children.service;

import android.content.Context;

import com.ixtavio.android.children.data.sql.dao.TrackingManagerSingleton;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Process-wide SessionService bound to the application context.
 */
public final class SessionServiceSingleton extends SessionService {

	private static SessionServiceSingleton instance;
	private Context context;

	private SessionServiceSingleton(Context context) {
		this.context = context;
	}

	public static SessionServiceSingleton getInstance(Context context) {
		if (instance == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			// The application context is kept so the singleton never holds on to an activity.
			instance = new SessionServiceSingleton(context.getApplicationContext());
			instance.initServices();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private void initServices() {
		this.trackingManager = TrackingManagerSingleton.getInstance(context);
	}
}
