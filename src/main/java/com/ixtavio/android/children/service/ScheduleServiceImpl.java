/*
 * Supplies the single ScheduleService instance and wires it. The first getInstance call builds the
 * service around the application context and assigns every inherited dependency from other
 * singletons before returning it. Later calls return that same instance, whatever context they
 * pass.
 */
package com.ixtavio.android.children.service;

import android.content.Context;

import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.data.sql.dao.AssetDaoImpl;
import com.ixtavio.android.children.data.sql.dao.CourseDaoImpl;
import com.ixtavio.android.children.data.sql.dao.FolderManagerSingleton;
import com.ixtavio.android.children.data.sql.dao.RewardManagerSingleton;
import com.ixtavio.android.children.data.sql.dao.ScheduleManagerSingleton;
import com.ixtavio.android.children.network.ContextConnectivityChecker;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleServiceImpl extends ScheduleService {
	
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static ScheduleServiceImpl instance;
	private Context applicationContext;
	
	private ScheduleServiceImpl(Context applicationContext) {
		super();
		this.applicationContext = applicationContext;
	}
	
	/**
	 * Only the first caller's context matters. Later contexts are ignored.
	 */
	public static ScheduleServiceImpl getInstance(Context context) {
		if (instance == null) {
			// previousNotifier is passed back to the same call once wiring is done, so construction and
			// initDependencies run between the two calls.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			// The application context is taken here, so the singleton never holds the caller's
			// activity or service.
			instance = new ScheduleServiceImpl(context.getApplicationContext());
			instance.initDependencies();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}
	
	/**
	 * Sets all twelve fields that ScheduleService declares, then runs the initServices hook last
	 * so it sees them filled.
	 */
	private void initDependencies() {
		this.context = this.applicationContext;
		this.scheduleDao = ScheduleManagerSingleton.getInstance(this.applicationContext);
		this.progressService = CoreServices.getInstance(this.applicationContext);
		this.rewardService = RewardServiceImpl.getInstance(this.applicationContext);
		this.teachingMaterialDao = CourseDaoImpl.getInstance(this.applicationContext);
		this.assetDao = AssetDaoImpl.getInstance(applicationContext);
		this.connectivityChecker = ContextConnectivityChecker.create(applicationContext);
		this.eventManager = ApplicationEventManager.getInstance(applicationContext);
		this.userRewardDao = RewardManagerSingleton.getInstance(applicationContext);
		this.folderCourseDao = FolderManagerSingleton.getInstance(applicationContext);
		this.assetSelector = AssetSelectorImpl.getInstance(applicationContext);
		this.sessionService = SessionServiceSingleton.getInstance(applicationContext);
		
		initServices();
		
	}

}
