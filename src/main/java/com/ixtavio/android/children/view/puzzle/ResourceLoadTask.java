/*
 * Resolves a resource to a local Uri off the UI thread and applies it to a PuzzleFragment by type:
 * "AUDIO", "IMAGE" or "BACKGROUND". onPreExecute shows the audio loading state for audio and the
 * image loading state for every other type. doInBackground looks up the Uri, and onPostExecute
 * dispatches the result on the UI thread.
 */
package com.ixtavio.android.children.view.puzzle;

import android.net.Uri;
import android.os.AsyncTask;

import com.ixtavio.android.children.service.ResourceManager;
import com.ixtavio.android.children.utils.ImageUtils;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;

import java.io.File;

/**
 * AsyncTask resolving the local uri of a resource and applying it to the puzzle fragment.
 */
public class ResourceLoadTask extends AsyncTask<ResourceLite, Object, Uri> {

    protected ResourceManager service;

    private PuzzleFragment fragment;

    private String type;

    public ResourceLoadTask(String type, PuzzleFragment fragment, ResourceManager service) {
        super();
        this.type = type;
        this.fragment = fragment;
        this.service = service;
    }

    @Override
    protected void onPreExecute() {
        if ("AUDIO".equals(type)) {
            fragment.setAudioLoading(true);
        } else {
            fragment.setImageLoading(true);
        }
    }

    @Override
    protected Uri doInBackground(ResourceLite... items) {
        return resolveUri(items);
    }

    /**
     * Only the first resource passed to execute is used; a null uid is replaced by the URL from
     * service before the fragment's resource manager service is asked for the Uri.
     */
    protected Uri resolveUri(ResourceLite... resources) {
        String fileUid = resources[0].getUid();
        if (fileUid == null) {
            fileUid = service.getResourceUrl(resources[0]);
        }
        return fragment.resourceManagerService.getResourceUri(fileUid);
    }

    @Override
    protected void onPostExecute(Uri resource) {
        applyResult(resource);
    }

    /**
     * A null result leaves the loading state shown, as does a type matching none of the three. For
     * audio, the play button is clicked only after the Uri is stored and audio is enabled.
     */
    protected void applyResult(Uri result) {
        if (result != null) {
            if ("IMAGE".equals(type)) {
                fragment.setImageLoading(false);
                showImage(result.getPath());
            }
            if ("BACKGROUND".equals(type)) {
                fragment.applyBackground(result);
                fragment.setImageLoading(false);
            }
            if ("AUDIO".equals(type)) {
                fragment.setAudioUri(result);
                fragment.setAudioLoading(false);
                fragment.setAudioEnabled(true);
                fragment.playButton.callOnClick();
            }
        }
    }

    public void showImage(String path) {
        File backgroundImage = new File(path);
        fragment.statementImage.setImageBitmap(ImageUtils.decodeFile(backgroundImage));
    }
}
