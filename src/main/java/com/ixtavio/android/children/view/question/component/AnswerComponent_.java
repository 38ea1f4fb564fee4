/*
 * Wraps AnswerComponent so that it inflates its own answer layout, binds the child views and click
 * handlers, and runs its work on the right thread. create builds the instance. Its constructor
 * registers it with a private notifier and fetches the shared services. create then calls
 * onFinishInflate, which inflates once and notifies, so onViewChanged fills the view fields,
 * attaches the click listeners and finally calls initViews. Each overridden view-changing method
 * posts the parent's version to the main thread through one Handler, while loadResource runs the
 * parent's version on a background executor.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.android.children.service.ResourceManagerService;
import com.ixtavio.android.children.view.ViewHelper;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.AnswerLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public final class AnswerComponent_ extends AnswerComponent
    implements OnViewChangedListener
{

    /**
     * Keeps inflation to a single time, since create calls onFinishInflate itself and the
     * framework may call it again; later calls only reach the parent's onFinishInflate.
     */
    private boolean viewInflated = false;

    /**
     * Only this instance is registered on this notifier, so notifyViewChanged binds this
     * component's fields and no other's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // UI updates are posted to the main thread
    private Handler handler = new Handler(Looper.getMainLooper());

    public AnswerComponent_(Context context, AnswerLite answerLite, Boolean isQMCMultiple, Boolean alreadyDraw) {
        super(context, answerLite, isQMCMultiple, alreadyDraw);
        // Must run in the constructor so this listener is registered with onViewChangedNotifier_ before
        // create() inflates the layout and fires notifyViewChanged.
        initDependencies();
    }

    /**
     * A component built with the constructor alone has no children and null view fields until
     * onFinishInflate runs; create runs it at once so the returned component has its views bound.
     */
    public static AnswerComponent create(Context context, AnswerLite answerLite, Boolean isQMCMultiple, Boolean alreadyDraw) {
        AnswerComponent_ instance_ = new AnswerComponent_(context, answerLite, isQMCMultiple, alreadyDraw);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.teaching_material_question_answer, this);
            // Only after inflate has attached the children can onViewChanged find them by id.
            // View's findViewById is final and generic, so the HasViews is a reference to it.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        // Reached on every call, including repeated ones that skip inflation.
        super.onFinishInflate();
    }

    private void initDependencies() {
        // replaceNotifier makes this instance's notifier the current static one and returns the
        // one it replaced; registration adds to whichever is current, and restoring the previous
        // one afterwards keeps an enclosing component under construction registering on its own
        // notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both services are looked up in the constructor, so they are set before inflation leads
        // to initViews.
        resourceManagerService = ResourceManagerService.getInstance(getContext());
        viewHelper = ViewHelper.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id, and each cast throws
        // ClassCastException if the view under that id has another type.
        loadingImage = hasViews.findViewById(R.id.loading_image);
        expandImage = ((ImageView) hasViews.findViewById(R.id.answer_expand));
        pauseButton = ((Button) hasViews.findViewById(R.id.answer_player_pause));
        stampImage = ((ImageView) hasViews.findViewById(R.id.answer_stamp));
        playButton = ((Button) hasViews.findViewById(R.id.answer_player_play));
        foreground = ((RelativeLayout) hasViews.findViewById(R.id.answer_foreground));
        answerText = ((TextView) hasViews.findViewById(R.id.answer_text));
        answerImage = ((ImageView) hasViews.findViewById(R.id.answer_image));
        zoneColorBackground = hasViews.findViewById(R.id.zone_color_background);
        audioLoadingProgress = ((ProgressBar) hasViews.findViewById(R.id.loading_audio));

        {
            // Each listener receives this component and is attached only when its view exists, so
            // a layout without one of these ids simply gets no handler for it.
            View view = hasViews.findViewById(R.id.answer_foreground);
            if (view!= null) {
                view.setOnClickListener(new AnswerForegroundClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.answer_player_pause);
            if (view!= null) {
                view.setOnClickListener(new AnswerPauseClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.answer_expand);
            if (view!= null) {
                view.setOnClickListener(new AnswerExpandClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.answer_player_play);
            if (view!= null) {
                view.setOnClickListener(new AnswerPlayClickListener(this));
            }
        }
        // Runs last, once every field and listener is in place.
        initViews();
    }

    @Override
    public void setPlayVisible(final boolean visible) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AnswerComponent_.super.setPlayVisible(visible);
            }
        };
        handler.post(r);
    }

    @Override
    public void drawStamp(final View stamp, final boolean alreadyDraw) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AnswerComponent_.super.drawStamp(stamp, alreadyDraw);
            }
        };
        handler.post(r);
    }

    @Override
    public void setAudioLoading(final boolean isLoading) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AnswerComponent_.super.setAudioLoading(isLoading);
            }
        };
        handler.post(r);
    }

    @Override
    public void onPlaybackStarted() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AnswerComponent_.super.onPlaybackStarted();
            }
        };
        handler.post(r);
    }

    @Override
    public void setPauseVisible(final boolean visible) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AnswerComponent_.super.setPauseVisible(visible);
            }
        };
        handler.post(r);
    }

    @Override
    public void onPlaybackFinished() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AnswerComponent_.super.onPlaybackFinished();
            }
        };
        handler.post(r);
    }

    @Override
    public void displayImage(final Uri pathImage) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AnswerComponent_.super.displayImage(pathImage);
            }
        };
        handler.post(r);
    }

    @Override
    public void setImageLoading(final boolean isLoading) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AnswerComponent_.super.setImageLoading(isLoading);
            }
        };
        handler.post(r);
    }

    @Override
    public void setLoading(final boolean isLoading) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AnswerComponent_.super.setLoading(isLoading);
            }
        };
        handler.post(r);
    }

    @Override
    public void setExpandVisible(final boolean visible) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AnswerComponent_.super.setExpandVisible(visible);
            }
        };
        handler.post(r);
    }

    @Override
    public void setForegroundVisible(final boolean visible) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AnswerComponent_.super.setForegroundVisible(visible);
            }
        };
        handler.post(r);
    }

    @Override
    public void loadAudio(final Uri uri) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AnswerComponent_.super.loadAudio(uri);
            }
        };
        handler.post(r);
    }

    @Override
    public void loadResource(final ResourceLite resource, final boolean allowBackground) {
        // A delay of 0 queues the task to run as soon as the executor can take it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                AnswerComponent_.super.loadResource(resource, allowBackground);
            }
        });
    }

}
