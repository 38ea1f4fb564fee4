/*
 * Lazily creates one process-wide RewardService wired to the session, reward and folder singletons
 * and to CoreServices. It moves reward unlocking onto a background task.
 */
package com.ixtavio.android.children.service;

import android.content.Context;

import com.ixtavio.android.children.data.sql.dao.FolderManagerSingleton;
import com.ixtavio.android.children.data.sql.dao.RewardManagerSingleton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RewardServiceImpl extends RewardService {
	
	private static RewardServiceImpl instance;
	private Context context;
	
	public static RewardServiceImpl getInstance(Context context){
		if(instance == null){
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new RewardServiceImpl(context.getApplicationContext());
			
			instance.initServices();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private RewardServiceImpl(Context context) {
		this.context = context;

	}
	
	private void initServices() {
		// SessionServiceSingleton is used as the SessionService.
		this.sessionService = SessionServiceSingleton.getInstance(context);
		
		this.rewardManager = RewardManagerSingleton.getInstance(context);
		
		// If CoreServices is being built at this moment, this returns its partly initialised
		// instance, since CoreServices stores itself before its setup asks for RewardServiceImpl.
		this.progressService = CoreServices.getInstance(context);
		
		this.folderManager = FolderManagerSingleton.getInstance(context);
	}
	
	/**
	 * Returns at once while the inherited scoring runs on BackgroundExecutor. Any Throwable goes
	 * to the default uncaught exception handler instead of reaching the caller.
	 */
	@Override
	public void unlockRewards(final Long courseId, final Long folderId) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			
			@Override
			public void execute() {
				try {
					RewardServiceImpl.super.unlockRewards(courseId, folderId);
				}
				catch(Throwable exception){
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
				}
				
			}
			
		});
	}
	
	

}
