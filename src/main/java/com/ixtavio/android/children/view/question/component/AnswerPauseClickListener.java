/*
 * Forwards every click, from whichever view it is set on, to pauseAudio of the single
 * AnswerComponent given at construction.
 */
package com.ixtavio.android.children.view.question.component;

import android.view.View;

/**
 * Click listener for <code>@id/answer_player_pause</code>: stops the answer's sound.
 */
class AnswerPauseClickListener implements View.OnClickListener {

    private final AnswerComponent component;

    AnswerPauseClickListener(AnswerComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(View view) {
        component.pauseAudio();
    }
}
