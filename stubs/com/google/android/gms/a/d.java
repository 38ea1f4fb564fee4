// Stand-in for com.google.android.gms.analytics.Tracker (Google Play services analytics, not
// served as a jar), under the obfuscated name the code uses: a(String) is setScreenName,
// a(Map) is send.
package com.google.android.gms.a;

import android.util.Log;

import java.util.Map;

/**
 * Sends nothing: each hit is logged with the screen name set at that time.
 */
public class d {

	private String screenName;

	public void a(String screenName) {
		this.screenName = screenName;
	}

	public void a(Map<String, String> params) {
		Log.d("Tracker", screenName + " " + params);
	}
}
