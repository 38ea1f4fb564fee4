/*
 * Waits on its own thread so the main thread is never blocked. triggerPlay is posted to the main
 * looper, while hideContent is called from this thread.
 */
package com.ixtavio.android.children.view.question.component;

import android.os.Handler;
import android.os.Looper;

/**
 * For a statement shown for a limited time: after delay ms its sound plays by itself, and
 * fadeOutDuration ms later its content is hidden.
 */
class DelayedAutoPlayThread extends Thread {

    private final StatementComponent component;
    private final long delay;
    private final long fadeOutDuration;

    DelayedAutoPlayThread(StatementComponent component, long delay, long fadeOutDuration) {
        this.component = component;
        this.delay = delay;
        this.fadeOutDuration = fadeOutDuration;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delay);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    component.triggerPlay();
                }
            });
            Thread.sleep(fadeOutDuration);
            // StatementComponent_ posts it to the main thread.
            component.hideContent();
        } catch (InterruptedException e) {
            // An interrupt ends the thread early. During the first sleep nothing plays or hides;
            // during the second the play is already posted but hiding is skipped. The interrupt
            // flag is restored for the thread's owner.
            Thread.currentThread().interrupt();
        }
    }
}
