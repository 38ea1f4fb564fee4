/*
 * Builds one process-wide holder of the resource manager, the download-URL DAO and an external
 * file cache, created lazily on the first getInstance call.
 */
package com.ixtavio.android.children.service;

import android.content.Context;

import com.ixtavio.android.children.data.sql.dao.DownloadUrlManagerSingleton;
import com.ixtavio.android.children.file.ExternalFileCache;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentServices extends ServiceBase {
	
	private static ContentServices instance;
	private Context context;
	
	public static ContentServices getInstance(Context context){
		if(instance == null){
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			// Keeps the application context, so the singleton does not hold on to the caller's own
			// context.
			instance = new ContentServices(context.getApplicationContext());
			
			instance.initServices();
			// The notifier that was current before construction is put back, so the temporary null
			// setting ends here.
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private ContentServices(Context context) {
		this.context = context;

	}
	
	private void initServices() {
		this.resourceManager = ResourceManagerService.getInstance(context);
		this.resourceDao = DownloadUrlManagerSingleton.getInstance(context);
		this.cache = ExternalFileCache.create(context);
	}
}
