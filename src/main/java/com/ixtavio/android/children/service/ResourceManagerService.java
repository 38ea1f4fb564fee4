/*
 * Lazily creates one process-wide ResourceManager wired to the download-URL DAO, the generic DAO
 * and an external file cache. It keeps the application context rather than the caller's.
 */
package com.ixtavio.android.children.service;

import android.content.Context;

import com.ixtavio.android.children.data.sql.dao.DownloadUrlManagerSingleton;
import com.ixtavio.android.children.data.sql.dao.GenericManagerSingleton;
import com.ixtavio.android.children.file.ExternalFileCache;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResourceManagerService extends ResourceManager {
	
	private static ResourceManagerService instance;
	private Context context;
	
	public static ResourceManagerService getInstance(Context context){
		if(instance == null){
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new ResourceManagerService(context.getApplicationContext());
			
			instance.initServices();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private ResourceManagerService(Context context) {
		this.context = context;

	}
	
	/**
	 * fileCache must be set before getResourceUri is called, since both the cache lookup and the
	 * download go through it.
	 */
	private void initServices() {
		this.downloadUrlManager = DownloadUrlManagerSingleton.getInstance(context);
		this.genericManager = GenericManagerSingleton.getInstance(context);
		this.fileCache = ExternalFileCache.create(context);
	}
}
