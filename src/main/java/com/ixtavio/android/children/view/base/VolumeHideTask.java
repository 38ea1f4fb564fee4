/*
 * A timer task that posts setVolumeVisible(false) to the fragment's activity UI thread when it
 * fires.
 */
package com.ixtavio.android.children.view.base;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Hides the volume control on the UI thread once it has been left alone for its delay.
 */
class VolumeHideTask extends TimerTask {

	private final BaseFragment fragment;

	VolumeHideTask(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// With no activity the fragment has been detached, so nothing is hidden.
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fragment.setVolumeVisible(false);
				}
			});
		}
	}
}
