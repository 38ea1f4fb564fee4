/*
 * Lazily creates one process-wide BaseService whose event manager, connectivity checker, context
 * holder, progress service, asset selector and folder manager come from their own singletons.
 */
package com.ixtavio.android.children.service;

import android.content.Context;

import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.data.sql.dao.FolderManagerSingleton;
import com.ixtavio.android.children.network.ContextConnectivityChecker;
import com.ixtavio.android.children.utils.AppContextHolder;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataServices extends BaseService {

	private static DataServices instance;
	private Context context;
	
	public static DataServices getInstance(Context context){
		if(instance == null){
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			// Set before initServices, so CoreServices, which asks for DataServices while it
			// initialises, gets this instance back rather than recursing.
			instance = new DataServices(context.getApplicationContext());
			
			instance.initServices();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
			
		return instance;
	}
	
	private void initServices() {
		// ApplicationEventManager is used as the EventManager.
		this.eventManager = ApplicationEventManager.getInstance(context);
		
		this.connectivityChecker = ContextConnectivityChecker.create(context);
		
		this.contextHolder = AppContextHolder.getInstance(context);
		
		// If CoreServices is built from here, its setup asks for DataServices again. It then gets
		// this instance with assetSelector and folderManager still unset, since those are assigned
		// below.
		this.progressService = CoreServices.getInstance(context);
		
		this.assetSelector = AssetSelectorImpl.getInstance(context);
	
		this.folderManager = FolderManagerSingleton.getInstance(context);
	}

	private DataServices(Context context) {
		this.context = context;

	}
}
