/*
 * Adapts WorkToDoActivity_ to View.OnClickListener, calling its returnToSearch for each click on
 * the home button, whichever view was clicked.
 */
package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Every click opens search and finishes the activity.
 */
class HomeButtonClickListener implements View.OnClickListener {
   
    final WorkToDoActivity_ activity;
    
    HomeButtonClickListener(WorkToDoActivity_ activity) {
            this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
            activity.returnToSearch();
    }

}
