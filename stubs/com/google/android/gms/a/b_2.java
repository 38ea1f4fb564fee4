// Stand-in for com.google.android.gms.analytics.HitBuilders (Google Play services analytics, not
// served as a jar), under the obfuscated names the code uses: a_2 is ScreenViewBuilder, a() is
// build.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

	public static class a_2 {
		private final Map<String, String> params = new HashMap<String, String>();

		public a_2() {
			params.put("&t", "screenview");
		}

		public Map<String, String> a() {
			return new HashMap<String, String>(params);
		}
	}
}
