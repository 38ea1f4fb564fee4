/*
 * Keeps one ScheduleManager tied to the application context; getInstance builds it, runs
 * initialize to set appContext and open the DAO session, and returns the cached object on every
 * later call.
 */
package com.ixtavio.android.children.data.sql.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This singleton gives access to a single ScheduleManager bound to the application context.
 * 
 * Usage : ScheduleManagerSingleton.getInstance( yourContext ) ;
 * 
 * 
 */
public final class ScheduleManagerSingleton extends ScheduleManager {
	private static ScheduleManagerSingleton instance;
	/**
	 * Set only by the constructor and read once by initialize, which copies it into the inherited
	 * appContext.
	 */
	private Context context;

	private ScheduleManagerSingleton(Context context) {
		this.context = context;
	}

	public static ScheduleManagerSingleton getInstance(Context context){
		if (instance == null){
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new ScheduleManagerSingleton(context.getApplicationContext());
			instance.initialize();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}
	
	private void initialize() {
		this.appContext = context;
		this.createDaoSession();
	}

}
