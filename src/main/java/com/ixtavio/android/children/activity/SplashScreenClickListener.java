/*
 * Click listener that, on each click of its view, calls the activity's loadDescriptorIfNeeded,
 * which either loads the descriptor or dispatches DMA_LOADED.
 */
package com.ixtavio.android.children.activity;

import android.view.View;

class SplashScreenClickListener implements View.OnClickListener {
   
    final SplashScreenActivity_ activity;
    
    SplashScreenClickListener(SplashScreenActivity_ activity) {
            this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
            activity.loadDescriptorIfNeeded();
    }

}
