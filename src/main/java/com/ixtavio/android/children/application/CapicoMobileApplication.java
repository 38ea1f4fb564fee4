/*
 * Application subclass that stores itself in a static field on creation, so static accessors can
 * reach resources without being handed a context. It starts a Mint crash-reporting session only
 * when the acra string resource is exactly "true". Static getters read and cache two resource
 * values: the content type and a text-size factor. getContext returns null until onCreate has run,
 * so getContentType and getTextViewFontSizeFactor depend on onCreate having happened first. The
 * analytics tracker is built from a tracking-id resource the first time it is requested.
 */
package com.ixtavio.android.children.application;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import com.splunk.mint.Mint;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public class CapicoMobileApplication extends Application {

    private static Context instance;
    private static ContentType contentType;
    private static float textViewFontSizeFactor = 0;

    private com.google.android.gms.analytics.Tracker tracker = null;
    private String placeholder = "";

    public CapicoMobileApplication() {
    }

    /**
     * Used when built under instrumentation: the target context is attached as the base context,
     * so getResources works without the framework attaching one.
     */
    public CapicoMobileApplication(Instrumentation instrumentation) {
        super.attachBaseContext(instrumentation.getTargetContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String acra = getResources().getString(R.string.acra);
        instance = this;
        if ("true".equals(acra)) {
            Mint.initAndStartSession(this, getResources().getString(R.string.splunk_api_key));
            Log.i("CapicoMobileApplication", "SPLUNK is ON");
        } else {
            Log.i("CapicoMobileApplication", "SPLUNK is OFF");
        }

    }

    /**
     * Synchronized so that concurrent first calls create and share a single tracker.
     */
    public synchronized com.google.android.gms.analytics.Tracker getTracker() {
        if (tracker == null) {
            tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).newTracker(getResources().getString(R.string.ga_trackingId));
        }
        return tracker;
    }

    /**
     * The first call fixes the result for the life of the process; any resource value other than
     * exactly "true" selects COURSE.
     */
    public static ContentType getContentType() {
        if (contentType == null) {
            String contentTypeFolder = getContext().getResources().getString(R.string.content_type_is_folder);
            if ("true".equals(contentTypeFolder)) {
                contentType = ContentType.FOLDER;
            } else {
                contentType = ContentType.COURSE;
            }
        }
        return contentType;
    }

    public static float getTextViewFontSizeFactor() {
        // A stored 0 means "not yet read", so if the resource itself holds 0 it is read again on
        // every call.
        if (textViewFontSizeFactor == 0) {
            TypedValue typedValue = new TypedValue();
            getContext().getResources().getValue(R.raw.fillblank_textview_font_size_factor, typedValue, true);
            textViewFontSizeFactor = typedValue.getFloat();
        }

        Log.d("CapicoMobileApplication", String.format("Textview font size factor set to %f", textViewFontSizeFactor));

        return textViewFontSizeFactor;
    }

    public static Context getContext() {
        return instance;
    }

}
