package com.ixtavio.android.children.data.sql.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourseAssetLinkQueryImpl extends CourseAssetLinkQuery {

    private static CourseAssetLinkQueryImpl instance;
    private Context context;

    private CourseAssetLinkQueryImpl(Context c) {
        context = c;
    }

    /**
     * A single instance built on first call with the application context. The view notifier is
     * swapped out and restored around initialization.
     */
    public static CourseAssetLinkQueryImpl getInstance(Context app) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new CourseAssetLinkQueryImpl(app.getApplicationContext());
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
