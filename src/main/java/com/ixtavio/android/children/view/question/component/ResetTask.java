/*
 * Keeps a reference to the component and, when run, calls its superHideContent with no other
 * state.
 */
package com.ixtavio.android.children.view.question.component;

/**
 * Runs StatementComponent's hideContent on the main thread.
 */
class ResetTask implements Runnable {

    private final StatementComponent_ component;

    ResetTask(StatementComponent_ component) {
        this.component = component;
    }

    @Override
    public void run() {
        component.superHideContent();
    }
}
