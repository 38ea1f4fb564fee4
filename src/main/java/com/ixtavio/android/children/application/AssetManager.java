/*
 * Starts the resource download service from load(), using whichever context the subclass assigned.
 */
package com.ixtavio.android.children.application;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixtavio.android.children.service.ResourceDownloaderService_;

/**
 * Loads the application's assets: load() starts the resource download service, which then waits
 * for ASSET_READY_TO_DOWNLOAD. The context is assigned by AssetManagerSingleton.
 */
public class AssetManager {

	/**
	 * Must be set before load() is called; it is null until then.
	 */
	protected Context context;

	public void load() {
		Log.d("AssetManager", "Starting the resource download service");
		// Starting a service that is already running delivers another start command to it rather
		// than creating a second instance.
		context.startService(new Intent(context, ResourceDownloaderService_.class));
	}
}
