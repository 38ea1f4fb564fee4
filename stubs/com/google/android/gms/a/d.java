// Stand-in for com.google.android.gms.analytics.Tracker (Google Play services analytics, not
// served as a jar), under the obfuscated name the code uses: a(String) is setScreenName,
// a(Map) is send.
package com.google.android.gms.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every hit it is sent, with the screen name set at that time under "&cd", instead of
 * sending it.
 */
public class d {

	private final String trackingId;
	private String screenName;
	private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	d(String trackingId) {
		this.trackingId = trackingId;
	}

	public void a(String screenName) {
		this.screenName = screenName;
	}

	public void a(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", trackingId);
		if (screenName != null)
			hit.put("&cd", screenName);
		hits.add(hit);
	}

	/** The hits received so far, oldest first. */
	public List<Map<String, String>> getHits() {
		return new ArrayList<Map<String, String>>(hits);
	}
}
