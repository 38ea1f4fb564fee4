/*
 * Called on every toggle, select or unselect, so an implementor re-checks the whole selection
 * rather than assume an answer was added.
 */
package com.ixtavio.android.children.view.question;

import com.ixtavio.android.children.view.question.component.AnswerComponent;

/**
 * Told when the child selects or unselects an answer.
 */
public interface QuestionListener {

	void onAnswerSelected(AnswerComponent answer);
}
