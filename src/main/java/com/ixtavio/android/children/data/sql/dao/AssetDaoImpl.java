package com.ixtavio.android.children.data.sql.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AssetDaoImpl extends AssetDao {

    private static AssetDaoImpl instance;
    private Context context;

    private AssetDaoImpl(Context c) {
        context = c;
    }

    /**
     * A single instance built on first call with the application context, so it does not keep an
     * activity alive.
     */
    public static AssetDaoImpl getInstance(Context app) {
        if (instance == null) {
            // The notifier replaced by replaceNotifier(null) is put back once initialization has
            // finished.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new AssetDaoImpl(app.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * appContext must be assigned before createDaoSession() runs.
     */
    private void initialize() {

        this.appContext = context;
        createDaoSession();

    }

}
