/*
 * Applies key codes to the focused EditText. Positive codes are typed one character each through
 * onText, delete removes text, and the sound key goes to the KeyboardCallback. The selection's two
 * ends may come in either order, so they are put in order first. A null target turns every edit
 * into a no-op.
 */
package com.ixtavio.android.children.view.keyboard;

import android.inputmethodservice.Keyboard;
import android.widget.EditText;

import com.ixtavio.android.children.view.CustomKeyboardView;
import com.ixtavio.android.children.view.KeyboardCallback;

/**
 * Types the keys of a CustomKeyboardView into the focused text field: a character or a text
 * replaces the selection, delete removes the selection or the character before the cursor, and the
 * sound key asks the screen to play its sound.
 */
public class KeyboardActionListener implements KeyboardActionHandler {

	/**
	 * Code of the sound key of the keyboards whose name ends in "sound".
	 */
	private static final int KEYCODE_SOUND = -100;

	private final KeyboardCallback keyboardCallback;

	/**
	 * The keys come from keyboardView, whose KeyboardListenerAdapter finds the focused field.
	 */
	public KeyboardActionListener(KeyboardCallback keyboardCallback, CustomKeyboardView keyboardView) {
		// keyboardView is not stored; only the callback is kept.
		this.keyboardCallback = keyboardCallback;
	}

	@Override
	public void onKey(int primaryCode, EditText target) {
		// Codes of 0 or below other than the sound key and delete do nothing.
		if (primaryCode == KEYCODE_SOUND) {
			keyboardCallback.onSoundKeyPressed();
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (target != null) {
				int start = Math.min(target.getSelectionStart(), target.getSelectionEnd());
				int end = Math.max(target.getSelectionStart(), target.getSelectionEnd());
				// Without a selection, the character before the cursor goes.
				if (start == end && start > 0) {
					start--;
				}
				// Both ends are clamped to 0 because getSelectionStart returns -1 when the field
				// has no cursor.
				target.getText().delete(Math.max(0, start), Math.max(0, end));
			}
		} else if (primaryCode > 0) {
			// The code is cast to a char, so only codes up to 0xFFFF type a single character.
			onText(String.valueOf((char) primaryCode), target);
		}
	}

	@Override
	public void onText(CharSequence typed, EditText target) {
		if (target != null) {
			int start = Math.min(target.getSelectionStart(), target.getSelectionEnd());
			int end = Math.max(target.getSelectionStart(), target.getSelectionEnd());
			// Replacing an empty range inserts at the cursor: typing "x" into "ab" with the cursor
			// at 1 gives "axb".
			target.getText().replace(Math.max(0, start), Math.max(0, end), typed);
		}
	}
}
