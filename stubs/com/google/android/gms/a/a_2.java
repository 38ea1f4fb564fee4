// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Play services analytics,
// not served as a jar), under the obfuscated name the code uses: a(Context) is getInstance,
// a(String) is newTracker.
package com.google.android.gms.a;

import android.content.Context;

public class a_2 {

	private static a_2 instance;

	private a_2() {
	}

	public static synchronized a_2 a(Context context) {
		if (instance == null)
			instance = new a_2();
		return instance;
	}

	public d a(String trackingId) {
		return new d();
	}
}
