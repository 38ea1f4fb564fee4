package com.ixtavio.android.children.network;

import android.content.Context;

import com.ixtavio.android.children.utils.AppContextHolder;

public final class ContextConnectivityChecker extends ConnectivityChecker {

    private Context context2;

    /**
     * Private, so instances come only from create(). The given context becomes the inherited
     * context field before any lookup.
     */
    private ContextConnectivityChecker(Context context1) {
        context2 = context1;
        initialize();
    }

    public static ContextConnectivityChecker create(Context app) {
        return new ContextConnectivityChecker(app);
    }

    private void initialize() {

        this.context = context2;
        this.dependency = AppContextHolder.getInstance(context2);

    }

}
