package com.ixtavio.android.children.data.sql.dao;

import android.content.Context;

public final class CourseDaoImpl extends CourseDao2 {

    private static CourseDaoImpl instance;
    private Context context;

    private CourseDaoImpl(Context c){
        context= c;
    }

    /**
     * A single instance built on first call with the application context. The org.a.a.b.c value is
     * swapped out and restored around initialization.
     */
    public static CourseDaoImpl getInstance(Context app) {

        if (instance == null) {
            org.a.a.b.c previousNotifier = org.a.a.b.c.a((org.a.a.b.c) null);
            instance = new CourseDaoImpl(app.getApplicationContext());
            instance.initialize();
            org.a.a.b.c.a(previousNotifier);
        }
        return instance;
    }

    /**
     * Sets the context and folder manager before initDatabase(), so both are in place once the
     * database is ready.
     */
    private void initialize() {

        this.appContext = context;
        this.helper = FolderManagerSingleton.getInstance(context);
        initDatabase();

    }

}
