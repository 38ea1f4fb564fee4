/*
 * Captures a component and a loading flag at construction, and hands the flag to
 * superSetImageLoading only when the Runnable is run.
 */
package com.ixtavio.android.children.view.question.component;

/**
 * Runs StatementComponent's setImageLoading on the main thread.
 */
class ImageLoadingTask implements Runnable {

    private final StatementComponent_ component;
    private final boolean loading;

    ImageLoadingTask(StatementComponent_ component, boolean loading) {
        this.component = component;
        this.loading = loading;
    }

    @Override
    public void run() {
        // The flag is fixed when the task is built, so a later change of state needs a new task.
        component.superSetImageLoading(loading);
    }
}
