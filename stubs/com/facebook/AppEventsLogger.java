// Stand-in for com.facebook.AppEventsLogger of the Facebook Android SDK 3.x (not served as a jar).
package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * App activation events: with no Facebook app and no network here they are only logged.
 */
public class AppEventsLogger {

	/**
	 * Only logs here; the SDK's activateApp also records an app-activation event.
	 */
	public static void activateApp(Context context) {
		Log.d("AppEventsLogger", "activateApp " + context.getPackageName());
	}

	public static void deactivateApp(Context context) {
		Log.d("AppEventsLogger", "deactivateApp " + context.getPackageName());
	}
}
