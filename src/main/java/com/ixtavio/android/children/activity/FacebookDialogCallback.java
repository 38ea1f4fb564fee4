/*
 * Logs the outcome of a Facebook share under the SearchActivity tag. Neither path retries or tells
 * the user anything.
 */
package com.ixtavio.android.children.activity;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

/**
 * Receives the outcome of the share dialog that {@link SearchActivity#shareOnFacebook()} presented.
 */
class FacebookDialogCallback implements FacebookDialog.Callback {

    FacebookDialogCallback(SearchActivity activity) {
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
            Log.i("SearchActivity", "Facebook share completed");
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            // error.toString() gives the exception's class name and message, so the log shows
            // both.
            Log.e("SearchActivity", String.format("Facebook share error: %s", error.toString()));
    }

}
