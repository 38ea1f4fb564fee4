package com.ixtavio.android.children.view;

/**
 * Hint handling of a task screen. The hint timer calls showHint; a screen either gives the hint at
 * once or asks first and gives it through applyHint.
 */
public interface HintControl {

	/**
	 * The hint delay is over. Runs on the UI thread.
	 */
	void showHint();

	/**
	 * Gives the hint.
	 */
	void applyHint();

	/**
	 * The hint given is gone.
	 */
	void onHintCleared();
}
