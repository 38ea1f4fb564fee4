// Stand-in for com.facebook.UiLifecycleHelper of the Facebook Android SDK 3.x (not served as a jar).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Follows the activity's lifecycle for the SDK. Without the Facebook app no share dialog is ever
 * presented, so no call is pending and there is no result to hand to a callback.
 */
public class UiLifecycleHelper {

	/** The SDK's second argument is a Session.StatusCallback; the app passes null. */
	public UiLifecycleHelper(Activity activity, Object statusCallback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
	}

	/**
	 * Empty here, unlike the SDK, which hands a share dialog's result to the callback.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
	}
}
