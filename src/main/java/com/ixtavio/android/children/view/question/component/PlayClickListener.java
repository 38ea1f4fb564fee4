/*
 * Wires the play button to the shared StatementComponent: a click asks the component to play, then
 * reads its mediaPlayer to decide whether to hide the button.
 */
package com.ixtavio.android.children.view.question.component;

import android.view.View;
import android.widget.Button;

/**
 * Click listener of the statement's play button, also clicked by triggerPlay: plays the statement
 * sound unless it is playing. The button is hidden as soon as the sound starts.
 */
class PlayClickListener implements View.OnClickListener {

    private final StatementComponent component;
    private final Button playButton;

    PlayClickListener(StatementComponent component, Button playButton) {
        this.component = component;
        this.playButton = playButton;
    }

    @Override
    public void onClick(View view) {
        component.playMedia();
        // This check comes after playMedia returns, so if playback did not start the button stays
        // visible and can be tapped again.
        if (component.mediaPlayer.isPlaying()) {
            playButton.setVisibility(View.GONE);
        }
    }
}
