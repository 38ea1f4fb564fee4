package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Forwards every click to the activity's first-button handler; the clicked view is ignored.
 */
class SearchActivityFirstClickListener implements View.OnClickListener {
   
    final SearchActivity_ activity;
    
    SearchActivityFirstClickListener(SearchActivity_ activity) {
            this.activity = activity;
    }
    
    @Override
    public void onClick(View arg0) {
            activity.shareOnFacebook();
    }

}
