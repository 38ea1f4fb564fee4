/*
 * Adapts SearchActivity_ to View.OnClickListener, so a tap on the version text calls
 * exportDatabase on the stored activity.
 */
package com.ixtavio.android.children.activity;

import android.view.View;

/**
 * Every click on the version text exports the database; the clicked view is ignored.
 */
class VersionClickListener implements View.OnClickListener {
   
    final SearchActivity_ activity;
    
    VersionClickListener(SearchActivity_ activity) {
            this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
            activity.exportDatabase();
    }

}
