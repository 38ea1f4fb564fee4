/*
 * Gives the stop button direct access to the component's mediaPlayer; this listener never touches
 * the play button itself.
 */
package com.ixtavio.android.children.view.question.component;

import android.view.View;

/**
 * Click listener of the statement's stop button: stops the statement sound, and the player's
 * callback brings the play button back.
 */
class StopClickListener implements View.OnClickListener {

    private final StatementComponent component;

    StopClickListener(StatementComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(View view) {
        // Calls stop on the player directly rather than through a StatementComponent method, so no
        // component state is changed here.
        component.mediaPlayer.stop();
    }
}
