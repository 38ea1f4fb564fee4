/*
 * Forwards every click, from whichever view it is set on, to toggleExpanded of the single
 * AnswerComponent given at construction.
 */
package com.ixtavio.android.children.view.question.component;

import android.view.View;

/**
 * Click listener for <code>@id/answer_expand</code>: expands or collapses the answer.
 */
class AnswerExpandClickListener implements View.OnClickListener {

    private final AnswerComponent component;

    AnswerExpandClickListener(AnswerComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(View view) {
        component.toggleExpanded();
    }
}
