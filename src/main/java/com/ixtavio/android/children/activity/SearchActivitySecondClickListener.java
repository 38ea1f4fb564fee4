package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Forwards every click to the activity's second-button handler; the clicked view is ignored.
 */
class SearchActivitySecondClickListener implements View.OnClickListener {
   
    final SearchActivity_ activity;
    
    SearchActivitySecondClickListener(SearchActivity_ activity) {
            this.activity = activity;
    }
    
    @Override
    public void onClick(View arg0) {
            activity.exportDatabase();
    }

}
