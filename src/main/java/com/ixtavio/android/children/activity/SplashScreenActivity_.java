/*
 * Concrete subclass of SplashScreenActivityBase that supplies its services and views and sets the
 * threads its callbacks run on. onCreate assigns the event manager, asset selector, connectivity
 * checker and asset manager, starts loadAssets, and then sets the splash layout. Setting the
 * layout fires onViewChanged, which binds the status, error and loading views and calls
 * checkAssetsLoaded. Progress, text and error display are posted to the main thread, and
 * waitForServiceThenDispatch runs in a BackgroundExecutor task. Each of these reaches the base
 * code through a super* method.
 */
package com.ixtavio.android.children.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavio.android.children.application.AssetManagerSingleton;
import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.application.events.EventManager.EventType;
import com.ixtavio.android.children.network.ContextConnectivityChecker;
import com.ixtavio.android.children.service.AssetSelectorImpl;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public final class SplashScreenActivity_
    extends com.ixtavio.android.children.activity.SplashScreenActivityBase
    implements HasViews, OnViewChangedListener
{

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier lets initServices register this activity on
        // onViewChangedNotifier_, and the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_splash_screen);
    }

    private void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventManager = (ApplicationEventManager.getInstance(this));
        descriptorLoader = (AssetSelectorImpl.getInstance(this));
        connectivityChecker = (ContextConnectivityChecker.create(this));
        assetManager = (AssetManagerSingleton.getInstance(this));
        // loadAssets starts before super.onCreate and before the layout exists; any show* call it
        // makes from the main thread is posted, so it runs only after onCreate has bound the
        // views.
        loadAssets();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Notifying here makes onViewChanged bind the views and call checkAssetsLoaded again after
        // any layout change.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        // HasViews declares the plain View form of Activity's generic findViewById.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // errorView and the click listener below use the same id, so tapping the error icon
        // reaches SplashScreenClickListener.
        statusText = ((TextView) hasViews.findViewById(R.id.description));
        errorView = ((TextView) hasViews.findViewById(R.id.exclamation_circle));
        loadingView = ((TextView) hasViews.findViewById(R.id.cog));
        {
            View view = hasViews.findViewById(R.id.exclamation_circle);
            if (view!= null) {
                view.setOnClickListener(new SplashScreenClickListener(this));
            }
        }
        // Runs last, after the three view fields are set.
        checkAssetsLoaded();
    }

    @Override
    public void showDownloadProgress(int progress) {
        // Posted so that progress can be reported from any thread while the views are updated on
        // the UI thread.
        mainHandler.post(new ShowProgressRunnable(this, progress));
    }

    @Override
    public void showDownloadingText() {
        mainHandler.post(new ShowDownloadingTextRunnable(this));
    }

    @Override
    public void showDownloadError(EventType eventType) {
        mainHandler.post(new ShowDownloadErrorRunnable(this, eventType));
    }

    @Override
    public void waitForServiceThenDispatch(EventType eventType) {
        // Runs the base wait in a background task, so it does not run on the UI thread.
        BackgroundExecutor.execute(new SplashEventTask(this, "", 0, "", eventType));
    }

    // Base implementations, run by the posted runnables and background tasks
    void superShowDownloadingText() {
        super.showDownloadingText();
    }

    void superShowDownloadProgress(int progress) {
        super.showDownloadProgress(progress);
    }

    void superShowDownloadError(EventType eventType) {
        super.showDownloadError(eventType);
    }

    void superWaitForServiceThenDispatch(EventType eventType) {
        // Calling super avoids the override, which would only queue another task.
        super.waitForServiceThenDispatch(eventType);
    }

}
