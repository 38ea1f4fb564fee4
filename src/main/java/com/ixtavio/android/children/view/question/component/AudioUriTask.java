/*
 * Keeps the URI given by the posting thread and passes it to superPlayAudio when run, so the sound
 * chosen at posting is the one played.
 */
package com.ixtavio.android.children.view.question.component;

import android.net.Uri;

/**
 * Runs StatementComponent's playAudio on the main thread.
 */
class AudioUriTask implements Runnable {

    private final StatementComponent_ component;
    private final Uri audioUri;

    AudioUriTask(StatementComponent_ component, Uri audioUri) {
        this.component = component;
        this.audioUri = audioUri;
    }

    @Override
    public void run() {
        component.superPlayAudio(audioUri);
    }
}
