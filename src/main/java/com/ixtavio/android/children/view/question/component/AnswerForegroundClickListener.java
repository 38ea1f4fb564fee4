/*
 * Forwards every click, from whichever view it is set on, to toggleSelection of the single
 * AnswerComponent given at construction.
 */
package com.ixtavio.android.children.view.question.component;

import android.view.View;

/**
 * Click listener for <code>@id/answer_foreground</code>: selects or unselects the answer.
 */
class AnswerForegroundClickListener implements View.OnClickListener {

    private final AnswerComponent component;

    AnswerForegroundClickListener(AnswerComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(View view) {
        component.toggleSelection();
    }
}
