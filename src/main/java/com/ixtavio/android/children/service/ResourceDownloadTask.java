package com.ixtavio.android.children.service;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Executor task that runs the service's download with startApplication, under the given id, delay and
 * serial.
 */
class ResourceDownloadTask extends BackgroundExecutor.Task {
	final ResourceDownloaderService_ service;
	final Boolean startApplication;

	ResourceDownloadTask(ResourceDownloaderService_ downloaderService, String id, int delay, String serial, Boolean startApplication) {
		super(id, delay, serial);
		service = downloaderService;
		this.startApplication = startApplication;
	}

	@Override
	public void execute() {
		// Any Throwable is handed to the default uncaught-exception handler instead of being lost
		// on the executor thread.
		try {
			service.superDownloadAssets(startApplication);
		} catch (Throwable throwable) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
		}
	}
}
