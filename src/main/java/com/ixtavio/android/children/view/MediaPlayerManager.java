/*
 * Keeps one MediaPlayer and reuses it. play stops and resets the player, loads the uri
 * synchronously, starts it and notifies the callback. When a sound ends, the player is reset and
 * the callback is notified again. release frees the player, and the next play creates a new one.
 * Only the callback given to the latest play is notified.
 */
package com.ixtavio.android.children.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.ixtavio.android.children.view.question.QuestionCallback;

/**
 * Plays one sound at a time for a view (statement, answer, keyboard). The callback of the sound is
 * told through onMediaReady each time playback starts or ends, so it can update its buttons.
 */
public class MediaPlayerManager implements MediaPlayer.OnCompletionListener {

	private final Context context;
	private MediaPlayer mediaPlayer;
	private QuestionCallback callback;

	public MediaPlayerManager(Context context) {
		this.context = context;
	}

	/**
	 * Stops the sound playing, then plays the one at uri. A sound that cannot be read is logged and
	 * the callback is still told, with nothing playing.
	 */
	public void play(Uri uri, QuestionCallback callback) {
		// stop runs before the callback is replaced, so the previous callback hears that its sound
		// ended.
		stop();
		this.callback = callback;
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			// Set only when a player is created.
			mediaPlayer.setOnCompletionListener(this);
		}
		try {
			mediaPlayer.setDataSource(context, uri);
			// prepare blocks the calling thread until the sound is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e("MediaPlayerManager", "cannot play " + uri, e);
			// The reset returns the player to the idle state, so the next setDataSource is
			// accepted.
			mediaPlayer.reset();
		}
		// Reached on success and on failure alike, so onMediaReady fires even when nothing is
		// playing.
		notifyCallback();
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/**
	 * Stops the sound playing, if any, and keeps the player for the next sound.
	 */
	public void stop() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			// The reset returns the player to the idle state that setDataSource needs.
			mediaPlayer.reset();
			notifyCallback();
		}
	}

	/**
	 * Frees the player; a later play builds a new one.
	 */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// The callback is dropped as well, so a stop after release notifies nobody.
		callback = null;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.reset();
		notifyCallback();
	}

	private void notifyCallback() {
		if (callback != null) {
			callback.onMediaReady();
		}
	}
}
