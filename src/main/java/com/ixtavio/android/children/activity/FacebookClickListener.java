/*
 * Adapts SearchActivity_ to View.OnClickListener. The activity passed to the constructor is stored
 * once and receives every shareOnFacebook call, on the thread Android delivers clicks on.
 */
package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Every click on the Facebook button shares the stars on Facebook; the clicked view is ignored.
 */
class FacebookClickListener implements View.OnClickListener {
   
    final SearchActivity_ activity;
    
    FacebookClickListener(SearchActivity_ activity) {
            this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
            activity.shareOnFacebook();
    }

}
