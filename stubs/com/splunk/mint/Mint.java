// Stand-in for com.splunk.mint.Mint of Splunk Mint (crash reporting; not served as a jar).
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

/**
 * Starts a crash-reporting session: here the start is only logged.
 */
public class Mint {

	/**
	 * This stub only logs; the real method starts crash reporting with apiKey.
	 */
	public static void initAndStartSession(Context context, String apiKey) {
		Log.i("Mint", "session started for " + context.getPackageName());
	}
}
