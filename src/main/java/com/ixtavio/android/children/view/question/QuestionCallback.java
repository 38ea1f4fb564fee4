/*
 * A single callback covers both start and stop, so an implementor asks the player's state to tell
 * which one happened.
 */
package com.ixtavio.android.children.view.question;

/**
 * Told by a MediaPlayerManager each time its sound starts or stops.
 */
public interface QuestionCallback {

	void onMediaReady();
}
