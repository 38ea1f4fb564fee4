/*
 * Runnable that captures a progress value and, when run, passes it unchanged to the activity's
 * superShowDownloadProgress.
 */
package com.ixtavio.android.children.activity;

class ShowProgressRunnable implements Runnable {
   
    final SplashScreenActivity_ activity;
	final int progress;
    
    ShowProgressRunnable(SplashScreenActivity_ activity, int progress) {
        this.activity = activity;
		this.progress = progress;
    }
   
    @Override
    public void run() {
            activity.superShowDownloadProgress(progress);
    }
}
