/*
 * Fills the download service's event manager, file cache and URL manager before the base onCreate
 * runs, and takes downloadAssets off the calling thread. The override hands a ResourceDownloadTask
 * to the background executor. That task comes back through superDownloadAssets to run the base
 * download.
 */
package com.ixtavio.android.children.service;

import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.data.sql.dao.DownloadUrlManagerSingleton;
import com.ixtavio.android.children.file.ExternalFileCache;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Subclass that fills ResourceDownloadService's fields when the service is created and runs the
 * downloads on the background executor.
 */
public final class ResourceDownloaderService_ extends ResourceDownloadService {

	@Override
	public void onCreate() {
		// The fields are set first so that the base onCreate already finds them assigned.
		initServices();
		super.onCreate();
	}

	private void initServices() {
		eventManager = ApplicationEventManager.getInstance(this);
		fileCache = ExternalFileCache.create(this);
		downloadUrlManager = DownloadUrlManagerSingleton.getInstance(this);
	}

	@Override
	public void downloadAssets(Boolean startApplication) {
		// Returns at once; ResourceDownloadTask runs the base method on an executor thread.
		BackgroundExecutor.execute(new ResourceDownloadTask(this, "", 0, "", startApplication));
	}

	/**
	 * Runs the base downloadAssets for ResourceDownloadTask.
	 */
	void superDownloadAssets(Boolean startApplication) {
		super.downloadAssets(startApplication);
	}
}
