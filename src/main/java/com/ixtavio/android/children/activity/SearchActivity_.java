/*
 * Concrete subclass of SearchActivity that fills in its resources, services and views and moves
 * its refresh methods onto the right threads. onCreate reads strings and service singletons, and
 * setting the search layout then fires onViewChanged, which binds the view fields, attaches a
 * click listener to each button and calls afterViews last. updateStars and updateDescription are
 * sent to BackgroundExecutor, while setTimeSpentText and updateStarImage are posted to the main
 * thread. The runnables and tasks call back through the super* methods to reach the base code.
 */
package com.ixtavio.android.children.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavio.android.children.service.SessionServiceSingleton;
import com.ixtavio.android.children.service.CoreServices;
import com.ixtavio.android.children.service.DataServices;
import com.ixtavio.android.children.service.ScheduleServiceImpl;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public final class SearchActivity_
    extends com.ixtavio.android.children.activity.SearchActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the listener registered in initResources and is notified by every setContentView
     * override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns a builder whose intent already targets this activity class.
     */
    public static SearchActivity_.IntentBuilder intentFor(Context context) {
        return new SearchActivity_.IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate. The listener registered in
        // initResources then attaches to onViewChangedNotifier_, and the previous notifier comes back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Services are assigned here, before setContentView, because afterViews starts the
        // refreshes that read starService and timeTracker as soon as the layout is set.
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged through the setContentView override below.
        setContentView(R.layout.search);
    }

    private void initResources(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // These strings are read by the share methods.
        facebookAppName = (resources_.getString(R.string.facebook_app_name));
        facebookAppId = (resources_.getString(R.string.facebook_app_id));
        appName = (resources_.getString(R.string.application_name));
        // Service singletons, each obtained with this activity as context.
        timeTracker = (SessionServiceSingleton.getInstance(this));
        scheduleService = (ScheduleServiceImpl.getInstance(this));
        starService = (CoreServices.getInstance(this));
        dataServices = (DataServices.getInstance(this));
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each layout change runs onViewChanged again, which rebinds the fields, reattaches the
        // listeners and calls afterViews again.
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
        // A missing id leaves its field null; only the listener blocks below check for null.
        starImage = ((ImageView) hasViews.findViewById(R.id.star));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        lockedTextView = ((TextView) hasViews.findViewById(R.id.text_game_locked));
        googlePlayCenterButton = ((ImageButton) hasViews.findViewById(R.id.button_googlePlayLink_center));
        validateButton = ((Button) hasViews.findViewById(R.id.button_validate));
        timeSpentView = ((TextView) hasViews.findViewById(R.id.time_spent_working));
        googlePlayButton = ((ImageButton) hasViews.findViewById(R.id.button_googlePlayLink));
        {
            View view = hasViews.findViewById(R.id.button_youtube);
            if (view!= null) {
                view.setOnClickListener(new YoutubeClickListener(this));
            }
        }
        {
            // Same view as googlePlayButton, so it both opens the Play search and is hidden at 5
            // or more stars.
            View view = hasViews.findViewById(R.id.button_googlePlayLink);
            if (view!= null) {
                view.setOnClickListener(new GooglePlayLinkClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_validate);
            if (view!= null) {
                view.setOnClickListener(new WorkToDoClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_googlePlayLink_center);
            if (view!= null) {
                view.setOnClickListener(new GooglePlayCenterClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_instagram);
            if (view!= null) {
                view.setOnClickListener(new InstagramClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_play_store);
            if (view!= null) {
                view.setOnClickListener(new PlayStoreClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_capico);
            if (view!= null) {
                view.setOnClickListener(new CapicoClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_facebook);
            if (view!= null) {
                view.setOnClickListener(new FacebookClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.version);
            if (view!= null) {
                view.setOnClickListener(new VersionClickListener(this));
            }
        }
        // Runs last, so every field it and its refreshes use is already bound.
        afterViews();
    }

    @Override
    public void setTimeSpentText(String status) {
        // The base updateDescription calls this from a background task, and posting moves the text
        // change back to the main thread.
        mainHandler.post(new StatusTextRunnable(this, status));
    }

    @Override
    public void updateStarImage() {
        // The base updateStars calls this from a background task, so the drawable change is posted
        // back to the main thread.
        mainHandler.post(new UpdateStarImageRunnable(this));
    }

    @Override
    public void updateStars() {
        // Runs the base updateStars off the main thread. Both updates share a serial, so
        // updateDescription runs after starCount is set.
        BackgroundExecutor.execute(new UpdateStarsTask(this, "", 0, "search"));
    }

    @Override
    public void updateDescription() {
        // The base method reads timeTracker and formats the text off the main thread, and its
        // setTimeSpentText call is then posted back.
        BackgroundExecutor.execute(new UpdateDescriptionTask(this, "", 0, "search"));
    }

    /**
     * Callers start the intent returned by getIntent.
     */
    public static class IntentBuilder {

        private Context context;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, SearchActivity_ .class);
        }

        public Intent getIntent() {
            return intent;
        }

    }

    // Base implementations, run by the posted runnables and background tasks
    void superUpdateStarImage() {
        super.updateStarImage();
    }

    void superSetTimeSpentText(String status) {
        super.setTimeSpentText(status);
    }

    /**
     * Calling super here instead of updateStars avoids re-queueing, because the override would
     * only schedule another task.
     */
    void superUpdateStars() {
        super.updateStars();
    }

    void superUpdateDescription() {
        super.updateDescription();
    }

}
