/*
 * Builds one AssetSelector for the whole process on the first call and fills the fields it
 * inherits with the process-wide event manager, DAOs and managers, each fetched with the
 * application context. getInstance is the only way in. It constructs the object, then runs
 * initServices, so every field is set before the instance is returned. The view-change notifier is
 * set to null for the build and restored afterwards.
 */
package com.ixtavio.android.children.service;

import android.content.Context;

import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.data.sql.dao.AssetDaoImpl;
import com.ixtavio.android.children.data.sql.dao.CourseAssetLinkQueryImpl;
import com.ixtavio.android.children.data.sql.dao.CourseDaoImpl;
import com.ixtavio.android.children.data.sql.dao.DownloadUrlManagerSingleton;
import com.ixtavio.android.children.data.sql.dao.FolderManagerSingleton;
import com.ixtavio.android.children.data.sql.dao.RewardManagerSingleton;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Process-wide AssetSelector bound to the application context.
 */
public final class AssetSelectorImpl extends AssetSelector {

	private static AssetSelectorImpl instance;
	private Context context;

	private AssetSelectorImpl(Context context) {
		this.context = context;
	}

	public static AssetSelectorImpl getInstance(Context context) {
		if (instance == null) {
			// The current notifier is saved here and put back at the end, so the build leaves it
			// as it was.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			// The application context is kept rather than the caller's, so the singleton never
			// holds on to an activity.
			instance = new AssetSelectorImpl(context.getApplicationContext());
			instance.initServices();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private void initServices() {
		this.eventManager = ApplicationEventManager.getInstance(context);
		this.assetDao = AssetDaoImpl.getInstance(context);
		this.courseDao = CourseDaoImpl.getInstance(context);
		this.folderManager = FolderManagerSingleton.getInstance(context);
		this.rewardManager = RewardManagerSingleton.getInstance(context);
		this.downloadUrlManager = DownloadUrlManagerSingleton.getInstance(context);
		this.courseAssetLinkQuery = CourseAssetLinkQueryImpl.getInstance(context);
	}
}
