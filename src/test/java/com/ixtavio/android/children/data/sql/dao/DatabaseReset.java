package com.ixtavio.android.children.data.sql.dao;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application but keeps static fields: call forget() before a
 * test so the data singletons open that test's own empty database.
 */
public final class DatabaseReset {

    private DatabaseReset() {
    }

    public static void forget() throws Exception {
        for (Class<?> c : new Class<?>[] { BaseDao.class, AssetDaoImpl.class, CourseDaoImpl.class,
                CourseAssetLinkQueryImpl.class, DownloadUrlManagerSingleton.class, FolderManagerSingleton.class,
                GenericManagerSingleton.class, RewardManagerSingleton.class, ScheduleManagerSingleton.class,
                TrackingManagerSingleton.class }) {
            Field field = c.getDeclaredField(c == BaseDao.class ? "database" : "instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
