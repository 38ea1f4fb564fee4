/*
 * Passes the keyboard framework's key and text events to a KeyboardActionHandler, together with
 * the EditText focused in the window of the keyboard view's activity. Presses, releases and swipes
 * are ignored.
 */
package com.ixtavio.android.children.view;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import com.ixtavio.android.children.view.keyboard.KeyboardActionHandler;

/**
 * Framework listener of a CustomKeyboardView: hands each key to the KeyboardActionHandler with the
 * text field focused in the keyboard's activity.
 */
public class KeyboardListenerAdapter implements KeyboardView.OnKeyboardActionListener {

	private final CustomKeyboardView keyboardView;
	private final KeyboardActionHandler actionHandler;

	public KeyboardListenerAdapter(CustomKeyboardView keyboardView, KeyboardActionHandler actionHandler) {
		this.keyboardView = keyboardView;
		this.actionHandler = actionHandler;
	}

	private EditText getFocusedEditText() {
		// Looked up on every key, so a focus change between two keys is followed.
		View focused = keyboardView.getActivity().getWindow().getCurrentFocus();
		// Any other focused view, or none, gives null, so the handlers must accept a null target.
		return focused instanceof EditText ? (EditText) focused : null;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		actionHandler.onKey(primaryCode, getFocusedEditText());
	}

	@Override
	public void onText(CharSequence text) {
		actionHandler.onText(text, getFocusedEditText());
	}

	/**
	 * Left empty: only onKey and onText have any effect.
	 */
	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
