/*
 * Holds one FolderManager bound to the application context, built on the first getInstance call
 * and reused afterwards; the inherited DAO session is created during that first call.
 */
package com.ixtavio.android.children.data.sql.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This singleton gives access to a single FolderManager bound to the application context.
 * 
 * Usage : FolderManagerSingleton.getInstance( yourContext ) ;
 * 
 */
public final class FolderManagerSingleton extends FolderManager {
	private static FolderManagerSingleton instance;
	private Context context;

	private FolderManagerSingleton(Context context) {
		this.context = context;
	}

	public static FolderManagerSingleton getInstance(Context context){
		if (instance == null){
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new FolderManagerSingleton(context.getApplicationContext());
			instance.initialize();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}
	
	/**
	 * Must run after the constructor, because it copies the stored context into the inherited
	 * appContext before calling createDaoSession.
	 */
	private void initialize() {
		this.appContext = context;
		this.createDaoSession();
	}

}
