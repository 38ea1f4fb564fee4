/*
 * Packs a resource and its audio flag into a BackgroundExecutor task, so the load runs off the
 * caller's thread and can be scheduled like any other executor task.
 */
package com.ixtavio.android.children.view.question.component;

import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs StatementComponent's loadResource on the background executor.
 */
class ResourceLoadTask extends BackgroundExecutor.Task {

    private final StatementComponent_ component;
    private final ResourceLite resource;
    private final boolean isAudio;

    ResourceLoadTask(StatementComponent_ component, String id, int delay, String serial, ResourceLite resource,
            boolean isAudio) {
        // The executor uses id to find tasks for cancellation, delay as milliseconds to wait
        // before running, and serial to run tasks sharing that value one at a time.
        super(id, delay, serial);
        this.component = component;
        this.resource = resource;
        this.isAudio = isAudio;
    }

    @Override
    public void execute() {
        component.superLoadResource(resource, isAudio);
    }
}
