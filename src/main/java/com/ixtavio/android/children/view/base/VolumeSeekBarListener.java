/*
 * Turns each change of the volume bar into a new music-stream volume and asks the fragment to
 * schedule the bar's hiding again.
 */
package com.ixtavio.android.children.view.base;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * Sets the music volume from the volume bar, and keeps the bar shown while it is being used.
 */
class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final BaseFragment fragment;
	private final AudioManager audioManager;

	VolumeSeekBarListener(BaseFragment fragment, AudioManager audioManager) {
		this.fragment = fragment;
		this.audioManager = audioManager;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The bar's progress is used directly as the stream's volume index, so the bar's range
		// must match the stream's; flag 0 shows no system volume panel.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		// Runs on every change, whether or not it came from the user.
		fragment.scheduleVolumeHide();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
