/*
 * Keeps the loading flag given by the posting thread and passes it to superSetAudioLoading when
 * run, so the flag given at posting is the one applied.
 */
package com.ixtavio.android.children.view.question.component;

/**
 * Runs StatementComponent's setAudioLoading on the main thread.
 */
class AudioLoadingTask implements Runnable {

    private final StatementComponent_ component;
    private final boolean loading;

    AudioLoadingTask(StatementComponent_ component, boolean loading) {
        this.component = component;
        this.loading = loading;
    }

    @Override
    public void run() {
        component.superSetAudioLoading(loading);
    }
}
