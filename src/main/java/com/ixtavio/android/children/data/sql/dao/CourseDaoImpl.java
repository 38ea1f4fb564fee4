package com.ixtavio.android.children.data.sql.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourseDaoImpl extends CourseDaoBase {

    private static CourseDaoImpl instance;
    private Context context;

    private CourseDaoImpl(Context c){
        context= c;
    }

    /**
     * A single instance built on first call with the application context. The view notifier is
     * swapped out and restored around initialization.
     */
    public static CourseDaoImpl getInstance(Context app) {

        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new CourseDaoImpl(app.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * Sets the context and folder manager before createDaoSession(), so both are in place once the
     * database is ready.
     */
    private void initialize() {

        this.appContext = context;
        this.folderManager = FolderManagerSingleton.getInstance(context);
        createDaoSession();

    }

}
