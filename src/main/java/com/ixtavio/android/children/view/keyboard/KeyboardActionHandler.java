package com.ixtavio.android.children.view.keyboard;

import android.widget.EditText;

/**
 * What a key of a CustomKeyboardView does to the text field that has the focus (null when no text
 * field has it).
 */
public interface KeyboardActionHandler {

	/**
	 * A key sending one code, e.g. a character, Keyboard.KEYCODE_DELETE or the sound key.
	 */
	void onKey(int primaryCode, EditText target);

	/**
	 * A key sending a whole text (android:keyOutputText), e.g. a verb ending.
	 */
	void onText(CharSequence text, EditText target);
}
