/*
 * Holds a component and an image URI until the Runnable is run, then passes the URI to the
 * component's superShowImage.
 */
package com.ixtavio.android.children.view.question.component;

import android.net.Uri;

/**
 * Runs StatementComponent's showImage on the main thread.
 */
class ImageUriTask implements Runnable {

    private final StatementComponent_ component;
    private final Uri imageUri;

    ImageUriTask(StatementComponent_ component, Uri imageUri) {
        this.component = component;
        this.imageUri = imageUri;
    }

    @Override
    public void run() {
        // The URI is passed on exactly as stored, so a null given to the constructor reaches
        // superShowImage as null.
        component.superShowImage(imageUri);
    }
}
