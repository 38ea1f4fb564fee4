/*
 * Gives one shared GenericManager, which adds no queries of its own, so callers reach the
 * inherited DAO sessions through a single instance created on first use.
 */
package com.ixtavio.android.children.data.sql.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This singleton gives access to a single GenericManager bound to the application context.
 * 
 * Usage : GenericManagerSingleton.getInstance( yourContext ) ;
 * 
 */
public final class GenericManagerSingleton extends GenericManager {
	private static GenericManagerSingleton instance;
	private Context context;

	private GenericManagerSingleton(Context context) {
		this.context = context;
	}

	public static GenericManagerSingleton getInstance(Context context){
		if (instance == null){
			// The AndroidAnnotations notifier is set to null while the instance is built and
			// initialized, then the previous notifier is put back.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new GenericManagerSingleton(context.getApplicationContext());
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
