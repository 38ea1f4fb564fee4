/*
 * Exposes one TrackingManager per process, built lazily from the application context so the cached
 * instance keeps no activity or service context.
 */
package com.ixtavio.android.children.data.sql.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This singleton gives access to a single TrackingManager bound to the application context.
 * 
 * Usage : TrackingManagerSingleton.getInstance( yourContext ) ;
 * 
 */
public final class TrackingManagerSingleton extends TrackingManager {
	private static TrackingManagerSingleton instance;
	private Context context;

	private TrackingManagerSingleton(Context context) {
		this.context = context;
	}

	public static TrackingManagerSingleton getInstance(Context context){
		if (instance == null){
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new TrackingManagerSingleton(context.getApplicationContext());
			instance.initialize();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}
	
	/**
	 * Runs once from getInstance before the instance is returned: the constructor's context goes
	 * into the inherited appContext, then createDaoSession is called.
	 */
	private void initialize() {
		this.appContext = context;
		this.createDaoSession();
	}

}
