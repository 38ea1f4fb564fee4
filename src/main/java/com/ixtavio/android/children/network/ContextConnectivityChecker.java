/*
 * ConnectivityChecker that can only be built through create. Its constructor fills the inherited
 * context and the dependency holder before returning, so isConnected can be called right away. The
 * dependency is obtained from AppContextHolder.getInstance with the same context.
 */
package com.ixtavio.android.children.network;

import android.content.Context;

import com.ixtavio.android.children.utils.AppContextHolder;

public final class ContextConnectivityChecker extends ConnectivityChecker {

    private Context context_;

    private ContextConnectivityChecker(Context context) {
        context_ = context;
        initialize();
    }

    public static ContextConnectivityChecker create(Context app) {
        return new ContextConnectivityChecker(app);
    }

    private void initialize() {

        this.context = context_;
        this.dependency = AppContextHolder.getInstance(context_);

    }

}
