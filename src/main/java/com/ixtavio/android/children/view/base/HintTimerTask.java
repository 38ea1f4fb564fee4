/*
 * A timer task that posts the fragment's showHint to its activity's UI thread when it fires.
 */
package com.ixtavio.android.children.view.base;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Runs on the hint Timer's thread when the hint delay is over, and shows the hint on the UI thread,
 * unless the fragment has left its activity meanwhile.
 */
class HintTimerTask extends TimerTask {

	private final BaseFragment fragment;

	HintTimerTask(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Read on the timer thread. A null activity means the fragment has been detached, and the
		// hint is dropped.
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fragment.showHint();
				}
			});
		}
	}
}
