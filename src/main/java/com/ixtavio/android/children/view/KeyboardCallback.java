package com.ixtavio.android.children.view;

/**
 * What a CustomKeyboardView asks of the task screen it types into.
 */
public interface KeyboardCallback {

	/**
	 * The sound key was pressed: the screen plays its sound again.
	 */
	void onSoundKeyPressed();
}
