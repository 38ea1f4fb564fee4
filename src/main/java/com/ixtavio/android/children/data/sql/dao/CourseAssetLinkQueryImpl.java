package com.ixtavio.android.children.data.sql.dao;

import android.content.Context;

public final class CourseAssetLinkQueryImpl extends CourseAssetLinkQuery {

    private static CourseAssetLinkQueryImpl instance;
    private Context context;

    private CourseAssetLinkQueryImpl(Context c) {
        context = c;
    }

    /**
     * A single instance built on first call with the application context. The org.a.a.b.c value is
     * swapped out and restored around initialization.
     */
    public static CourseAssetLinkQueryImpl getInstance(Context app) {
        if (instance == null) {
            org.a.a.b.c previousNotifier = org.a.a.b.c.a((org.a.a.b.c) null);
            instance = new CourseAssetLinkQueryImpl(app.getApplicationContext());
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
