/*
 * Keeps a single, lazily created holder for the application Context. The first getInstance call
 * stores the argument's application context and a main-looper Handler, then copies the context
 * into the inherited static appContext. Later calls return the same holder and ignore their
 * argument.
 */
package com.ixtavio.android.children.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppContextHolder extends BaseContextHolder{
    private Handler mainHandler;
    
    private Context context;
    
    private static AppContextHolder instance;
    
    
    
    private AppContextHolder(Context context){
        mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    public static AppContextHolder getInstance(Context app_context) {
        if (instance == null) {
            // The AndroidAnnotations notifier is cleared while the holder is built, and the
            // returned previous notifier is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new AppContextHolder(app_context.getApplicationContext());
            instance.bindContext();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }
    
    private void bindContext() {
        appContext = context;
    }

}
