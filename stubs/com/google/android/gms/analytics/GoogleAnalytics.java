// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Play services analytics,
// not served as a plain jar): getInstance and newTracker, the members the code calls.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/**
	 * trackingId is ignored here; the real method binds the new Tracker to it.
	 */
	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
