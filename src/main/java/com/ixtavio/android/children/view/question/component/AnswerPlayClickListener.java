/*
 * Forwards every click, from whichever view it is set on, to playAudio of the single
 * AnswerComponent given at construction.
 */
package com.ixtavio.android.children.view.question.component;

import android.view.View;

/**
 * Click listener for <code>@id/answer_player_play</code>: plays the answer's sound.
 */
class AnswerPlayClickListener implements View.OnClickListener {

    private final AnswerComponent component;

    AnswerPlayClickListener(AnswerComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(View view) {
        component.playAudio();
    }
}
