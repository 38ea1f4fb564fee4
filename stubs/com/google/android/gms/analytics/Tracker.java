// Stand-in for com.google.android.gms.analytics.Tracker (Google Play services analytics, not
// served as a plain jar): setScreenName and send, the members the code calls.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Sends nothing: each hit is logged with the screen name set at that time.
 */
public class Tracker {

	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * This stub only logs the hit; the real Tracker sends it to Google Analytics.
	 */
	public void send(Map<String, String> params) {
		Log.d("Tracker", screenName + " " + params);
	}
}
