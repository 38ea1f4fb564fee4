package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Every click opens search and finishes the activity.
 */
class WorkToDoClickListener2 implements View.OnClickListener {
   
    final WorkToDoActivity_ activity;
    
    WorkToDoClickListener2(WorkToDoActivity_ activity) {
            this.activity = activity;
    }
    
    @Override
    public void onClick(View arg0) {
            activity.returnToSearch();
    }

}
