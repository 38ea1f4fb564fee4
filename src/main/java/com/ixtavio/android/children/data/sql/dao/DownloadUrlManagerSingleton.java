/*
 * Lazily creates one DownloadUrlManager subclass instance holding the application context, whose
 * inherited session setup runs in initialize before the instance is handed out; every later
 * getInstance call returns that same object.
 */
package com.ixtavio.android.children.data.sql.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This singleton gives access to a single DownloadUrlManager bound to the application context.
 * 
 * Usage : DownloadUrlManagerSingleton.getInstance( yourContext ) ;
 * 
 */
public final class DownloadUrlManagerSingleton extends DownloadUrlManager {
	private static DownloadUrlManagerSingleton instance;
	private Context context;

	private DownloadUrlManagerSingleton(Context context) {
		this.context = context;
	}

	public static DownloadUrlManagerSingleton getInstance(Context context){
		if (instance == null){
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			// Only the application context is kept, so the context passed on any later call is
			// ignored.
			instance = new DownloadUrlManagerSingleton(context.getApplicationContext());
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
