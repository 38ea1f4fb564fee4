/*
 * Runnable that holds a fragment and, when run, passes it to the activity's superShowFragment, so
 * the fragment switch can be run later by whichever thread executes it.
 */
package com.ixtavio.android.children.activity;

import android.app.Fragment;

class ShowFragmentRunnable implements Runnable {
   
    final WorkToDoActivity_ activity;
	final Fragment fragment;
    
    ShowFragmentRunnable(WorkToDoActivity_ activity, Fragment fragment) {
        this.activity = activity;
		this.fragment = fragment;
    }
   
    @Override
    public void run() {
			activity.superShowFragment(fragment);
    }
}
