package com.ixtavio.android.children.data.sql.dao;

import android.content.Context;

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
            // The value replaced by org.a.a.b.c.a(null) is put back once initialization has
            // finished.
            org.a.a.b.c previousNotifier = org.a.a.b.c.a((org.a.a.b.c) null);
            instance = new AssetDaoImpl(app.getApplicationContext());
            instance.initialize();
            org.a.a.b.c.a(previousNotifier);
        }
        return instance;
    }

    /**
     * appContext must be assigned before initDatabase() runs.
     */
    private void initialize() {

        this.appContext = context;
        initDatabase();

    }

}
