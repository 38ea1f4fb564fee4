/*
 * Lazily creates one process-wide ProgressService and fills its inherited fields with the other
 * singletons. DataServices and RewardServiceImpl call back into CoreServices.getInstance while
 * they are being built.
 */
package com.ixtavio.android.children.service;

import android.content.Context;

import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.data.sql.dao.CourseDaoImpl;
import com.ixtavio.android.children.data.sql.dao.DownloadUrlManagerSingleton;
import com.ixtavio.android.children.data.sql.dao.FolderManagerSingleton;
import com.ixtavio.android.children.data.sql.dao.RewardManagerSingleton;
import com.ixtavio.android.children.network.ContextConnectivityChecker;
import com.ixtavio.android.children.utils.AppContextHolder;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CoreServices extends ProgressService {
	
	private static CoreServices instance;
	private Context context;
	
	public static CoreServices getInstance(Context context){
		if(instance == null){
			// The current OnViewChangedNotifier is replaced with null while the instance is built,
			// and it is restored afterwards.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			// Assigned before initServices runs. A singleton that asks for CoreServices during
			// that setup, as DataServices and RewardServiceImpl do, then gets this partly filled
			// instance instead of starting a second construction.
			instance = new CoreServices(context.getApplicationContext());
			
			instance.initServices();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private CoreServices(Context context) {
		this.context = context;
	}
	
	/**
	 * Order matters where a getInstance call reaches back to this class: fields assigned later in
	 * this method are still null at that moment.
	 */
	private void initServices() {
		
		this.rewardService = RewardServiceImpl.getInstance(context);
		this.dataServices = DataServices.getInstance(context);
		this.courseDao = CourseDaoImpl.getInstance(context);
		this.resourceManagerService = ResourceManagerService.getInstance(context);
		this.folderManager = FolderManagerSingleton.getInstance(context);
		this.connectivityChecker = ContextConnectivityChecker.create(context);
		this.eventManager = ApplicationEventManager.getInstance(context);
		this.downloadUrlManager = DownloadUrlManagerSingleton.getInstance(context);
		this.rewardManager = RewardManagerSingleton.getInstance(context);
		this.appContextHolder = AppContextHolder.getInstance(context);
		this.contentServices = ContentServices.getInstance(context);
		this.assetSelector = AssetSelectorImpl.getInstance(context);
	}
}
