/*
 * Opens one SQLite database shared by every manager and gives each manager its own pair of
 * greenDAO sessions on it, one for reads and one for writes. Subclasses call createDaoSession
 * after setting appContext, then reach the DAOs through the getters.
 */
package com.ixtavio.android.children.data.sql.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.DaoMaster;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.DaoSession;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Base of the managers: the app's SQLite database "capico-db", opened once for the whole app,
 * and this manager's read and write DaoSessions on it. appContext must be set before
 * createDaoSession().
 */
public class BaseDao {

	private static final String DATABASE_NAME = "capico-db";

	private static SQLiteDatabase database;

	protected Context appContext;

	private DaoSession readDaoSession;
	private DaoSession writeDaoSession;

	/**
	 * Opens (creating its tables on first use) the database and starts the read and write
	 * sessions.
	 */
	protected void createDaoSession() {
		// The class lock makes concurrent first calls open the database only once; later calls
		// reuse the static handle.
		synchronized (BaseDao.class) {
			if (database == null) {
				database = new DaoMaster.DevOpenHelper(appContext, DATABASE_NAME, null).getWritableDatabase();
			}
		}
		// reads see the database as it is, not entities cached by an earlier read
		readDaoSession = new DaoMaster(database).newSession(IdentityScopeType.None);
		// This session keeps an identity scope, so the entities it loads or saves are cached per
		// key.
		writeDaoSession = new DaoMaster(database).newSession();
	}

	public DaoSession getReadDaoSession() {
		return readDaoSession;
	}

	public DaoSession getWriteDaoSession() {
		return writeDaoSession;
	}
}
