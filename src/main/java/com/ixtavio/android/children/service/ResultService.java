/*
 * Builds one TaskService for the process on the first call, with the application context. It sets
 * the schedule service, the course and asset DAOs and the event bus from their process-wide
 * instances. The view-change notifier is set to null for the build and restored afterwards.
 */
package com.ixtavio.android.children.service;

import android.content.Context;

import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.data.sql.dao.AssetDaoImpl;
import com.ixtavio.android.children.data.sql.dao.CourseDaoImpl;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Process-wide TaskService, registered on the application's event bus when it is built so that
 * TASK_FINISHED ends the finished task's schedule.
 */
public final class ResultService extends TaskService {

	private static ResultService instance;
	private Context context;

	private ResultService(Context context) {
		this.context = context;
	}

	public static ResultService getInstance(Context context) {
		if (instance == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new ResultService(context.getApplicationContext());
			instance.initServices();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private void initServices() {
		this.scheduleService = ScheduleServiceImpl.getInstance(context);
		this.teachingMaterialDao = CourseDaoImpl.getInstance(context);
		this.materialDao = AssetDaoImpl.getInstance(context);
		this.eventBus = ApplicationEventManager.getInstance(context);
		// Runs last, after every field has been assigned, and still inside the notifier swap in
		// getInstance.
		register();
	}
}
