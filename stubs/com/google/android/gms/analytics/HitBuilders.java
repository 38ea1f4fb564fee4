// Stand-in for com.google.android.gms.analytics.HitBuilders (Google Play services analytics, not
// served as a plain jar): its ScreenViewBuilder and build, the members the code calls.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class ScreenViewBuilder {
		private final Map<String, String> params = new HashMap<String, String>();

		public ScreenViewBuilder() {
			params.put("&t", "screenview");
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}
}
