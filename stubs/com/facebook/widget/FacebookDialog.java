// Stand-in for com.facebook.widget.FacebookDialog of the Facebook Android SDK 3.x (not served as a jar).
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The native share dialog, which needs the Facebook app. That app is never installed here, so
 * canPresentShareDialog answers false and callers take their fallback.
 */
public class FacebookDialog {

	/**
	 * Always false here; the SDK answers from whether an installed Facebook app can show the
	 * dialog.
	 */
	public static boolean canPresentShareDialog(Context context) {
		return false;
	}

	public PendingCall present() {
		return new PendingCall();
	}

	/**
	 * A dialog call waiting for its result.
	 */
	public static class PendingCall {
	}

	/**
	 * Receives the outcome of a pending call.
	 */
	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	/**
	 * Builds the link share; without the Facebook app there is no one to hand its parameters to.
	 */
	public static class ShareDialogBuilder {

		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			return this;
		}

		public ShareDialogBuilder setApplicationName(String applicationName) {
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog();
		}
	}
}
