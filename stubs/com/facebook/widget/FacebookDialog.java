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

	private final PendingCall pendingCall;

	private FacebookDialog(PendingCall pendingCall) {
		this.pendingCall = pendingCall;
	}

	public static boolean canPresentShareDialog(Context context) {
		return false;
	}

	public PendingCall present() {
		return pendingCall;
	}

	/**
	 * A dialog call waiting for its result.
	 */
	public static class PendingCall {
		private final Bundle shareParameters;

		PendingCall(Bundle shareParameters) {
			this.shareParameters = shareParameters;
		}
	}

	/**
	 * Receives the outcome of a pending call.
	 */
	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	/**
	 * Collects the link share's parameters.
	 */
	public static class ShareDialogBuilder {
		private final Bundle parameters = new Bundle();

		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			parameters.putString("link", link);
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			parameters.putString("description", description);
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			parameters.putString("picture", picture);
			return this;
		}

		public ShareDialogBuilder setApplicationName(String applicationName) {
			parameters.putString("applicationName", applicationName);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(new PendingCall(parameters));
		}
	}
}
