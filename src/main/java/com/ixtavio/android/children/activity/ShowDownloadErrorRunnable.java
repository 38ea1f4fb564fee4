/*
 * Runnable that stores an error event type and, when run, passes it to the activity's
 * superShowDownloadError, so the error display can be handed to another thread and run later.
 */
package com.ixtavio.android.children.activity;

import com.ixtavio.android.children.application.events.EventManager;

class ShowDownloadErrorRunnable implements Runnable {

    final SplashScreenActivity_ activity;
    final EventManager.EventType event;
    
    ShowDownloadErrorRunnable(SplashScreenActivity_ activity, EventManager.EventType event) {
            this.activity = activity;
            this.event = event;
    }
    
    @Override
    public void run() {
            activity.superShowDownloadError(event);
    }

}
