package com.ixtavio.android.children.view.keyboard;

/**
 * Told by KeyboardAwareRelativeLayout how much of its height a keyboard takes.
 */
public interface KeyboardListener {

	/**
	 * @param height - the height taken by the keyboard, 0 once it is gone
	 */
	void onKeyboardHeightChanged(int height);
}
