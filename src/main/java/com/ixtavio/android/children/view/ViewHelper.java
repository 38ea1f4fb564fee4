/*
 * Keeps one instance that holds the application context and hands out media player managers bound
 * to that context.
 */
package com.ixtavio.android.children.view;

import android.content.Context;

/**
 * Process-wide helper of the task views, bound to the application context. It gives each view that
 * plays sounds a player of its own.
 */
public final class ViewHelper {

	private static ViewHelper instance;
	private final Context context;

	private ViewHelper(Context context) {
		this.context = context;
	}

	public static ViewHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ViewHelper(context.getApplicationContext());
		}
		return instance;
	}

	public static MediaPlayerManager getMediaPlayerManager(Context context) {
		// Every call builds a new MediaPlayerManager, so no two views share a player; only the
		// context is shared.
		return new MediaPlayerManager(getInstance(context).context);
	}
}
