/*
 * Reports whether the device has an active network that is connected. It uses a
 * ConnectivityManager fetched once from the context field and then cached. Subclasses set the
 * context, and it must be set before the first isConnected call.
 */
package com.ixtavio.android.children.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtavio.android.children.utils.BaseContextHolder;

public class ConnectivityChecker {

    protected Context context;

    BaseContextHolder dependency;

    private ConnectivityManager connectivityManager;

    public ConnectivityChecker() {
    }

    public boolean isConnected() {
        NetworkInfo activeNetwork = getConnectivityManager().getActiveNetworkInfo();
        // Returns false when there is no active network at all.
        return activeNetwork != null && activeNetwork.isConnected();

    }

    private ConnectivityManager getConnectivityManager() {
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return this.connectivityManager;
    }
}
