/*
 * Concrete subclass of WorkToDoActivityBase that supplies its helper, a dimension, services and
 * views. onCreate assigns the navigator, the item height and the reward, event, asset,
 * connectivity, result and progress services, and then sets the work-to-do layout. Its
 * onViewChanged binds the content panel, the keyboard-aware layout and the home button before
 * calling initAfterViews. showFragment is posted to the main thread and reaches the base through
 * superShowFragment, and onKeyDown routes a first back press on SDK levels below 5 to
 * onBackPressed.
 */
package com.ixtavio.android.children.activity;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixtavio.android.children.application.ApplicationHelper;
import com.ixtavio.android.children.application.AssetManagerSingleton;
import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.network.ContextConnectivityChecker;
import com.ixtavio.android.children.service.CoreServices;
import com.ixtavio.android.children.service.ResultService;
import com.ixtavio.android.children.service.RewardServiceImpl;
import com.ixtavio.android.children.view.keyboard.KeyboardAwareRelativeLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public final class WorkToDoActivity_
    extends com.ixtavio.android.children.activity.WorkToDoActivityBase
    implements HasViews, OnViewChangedListener
{

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lets initServices register this activity on onViewChangedNotifier_ until
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the setContentView override below.
        setContentView(R.layout.work_to_do);
    }

    private void initServices(Bundle savedInstanceState) {
        navigator = (new ApplicationHelper(this));
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // getDimension returns the size in pixels as a float, already scaled for the screen
        // density.
        referenceHeight = (resources_.getDimension(R.dimen.item_height));
        rewardService = (RewardServiceImpl.getInstance(this));
        eventManager = (ApplicationEventManager.getInstance(this));
        assetManager = (AssetManagerSingleton.getInstance(this));
        connectivityChecker = (ContextConnectivityChecker.create(this));
        teachingMaterialService = (ResultService.getInstance(this));
        progressService = (CoreServices.getInstance(this));
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only below SDK 5 and only to the first back event, with a repeat count of 0; the
        // event still goes to super, whose result is returned.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // HasViews declares the plain View form of Activity's generic findViewById.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentPanel = ((FrameLayout) hasViews.findViewById(R.id.panel_content));
        keyboardLayout = ((KeyboardAwareRelativeLayout) hasViews.findViewById(R.id.wtd_layout));
        // submitButton and the click listener below refer to the same home_button view.
        submitButton = ((Button) hasViews.findViewById(R.id.home_button));
        {
            View view = hasViews.findViewById(R.id.home_button);
            if (view!= null) {
                view.setOnClickListener(new HomeButtonClickListener(this));
            }
        }
        // Called last, once the three fields are bound.
        initAfterViews();
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Posting lets callers on any thread show a fragment while the base showFragment runs on
        // the UI thread.
        mainHandler.post(new ShowFragmentRunnable(this, fragment));
    }

    // Base implementation, run by the posted runnable
    void superShowFragment(Fragment fragment) {
        // Calls the base directly, because calling showFragment would only post again.
        super.showFragment(fragment);
    }

}
