/*
 * Background task whose execute calls the activity's superWaitForServiceThenDispatch with the
 * stored event; the id, delay and serial go straight to the BackgroundExecutor.Task base, which
 * decides when and in what order the task runs.
 */
package com.ixtavio.android.children.activity;

import com.ixtavio.android.children.application.events.EventManager;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs waitForServiceThenDispatch as a task, with the given id, delay and serial.
 */
class SplashEventTask extends BackgroundExecutor.Task {

    final SplashScreenActivity_ activity;
    final EventManager.EventType event;

    SplashEventTask(SplashScreenActivity_ activity, String id, int delay, String serial, EventManager.EventType event) {

		super(id, delay, serial);
		this.activity = activity;
        this.event = event;
    }

    @Override
    public void execute() {
        // Any Throwable, errors included, is handed to the default uncaught-exception handler,
        // because execute runs on an executor thread and not on the caller's.
        try {
            activity.superWaitForServiceThenDispatch(event);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                    Thread.currentThread(), e);
        }
    }

}
