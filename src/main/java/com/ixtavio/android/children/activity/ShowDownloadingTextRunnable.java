/*
 * Packages the activity's superShowDownloadingText call as a Runnable, so it can be handed to a
 * handler or thread and run later.
 */
package com.ixtavio.android.children.activity;

/**
 * Sets the downloading status text when run; it holds no other state.
 */
class ShowDownloadingTextRunnable implements Runnable {
   
    final SplashScreenActivity_ activity;
    
    ShowDownloadingTextRunnable(SplashScreenActivity_ activity) {
            this.activity = activity;
    }
    
    @Override
    public void run() {
            activity.superShowDownloadingText();
    }

}
