/*
 * Binds layout views and services into the fields inherited through PuzzleStub and moves five UI
 * methods onto the main thread. onCreate installs its own OnViewChangedNotifier while initServices
 * registers this fragment. onCreateView keeps the root view that findViewById searches, and
 * onViewCreated fires the notifier, which calls onViewChanged to bind fields, attach click
 * listeners and call afterView. showLoading, updateUi, displayPuzzle, displayStatement and
 * hideLoading each post a runnable, which calls back a superX method that runs the inherited code.
 */
package com.ixtavio.android.children.view.puzzle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.service.SessionServiceSingleton;
import com.ixtavio.android.children.service.CoreServices;
import com.ixtavio.android.children.service.DataServices;
import com.ixtavio.android.children.service.AssetSelectorImpl;
import com.ixtavio.android.children.service.ResourceManagerService;
import com.ixtavio.android.children.service.RewardServiceImpl;
import com.ixtavio.android.children.utils.AppContextHolder;
import com.ixtavio.android.children.view.CustomKeyboardView;
import com.ixtavio.android.children.view.MenuView;
import com.ixtavio.android.children.view.ViewHelper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * Binds views and services to the PuzzleFragment fields and runs showLoading, updateUi,
 * displayPuzzle, displayStatement and hideLoading on the main thread.
 */
public final class PuzzleStandardFragment extends PuzzleStub implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in initServices and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Root of the fragment's view; findViewById searches only below it.
     */
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Services are set before super.onCreate so the parent's onCreate can use them; the value
        // returned here is passed back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initServices(savedInstanceState);
        // The parent onCreate runs while this notifier is still current, so any listener it
        // registers is also notified with this fragment as the view finder.
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations from going to this fragment's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }



    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the root view.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited onCreateView is asked first; a view it returns takes the place of the
        // puzzle layout.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated only when the parent supplies no view; attachToRoot is false because the
            // fragment manager attaches the returned view.
            rootView = inflater.inflate(R.layout.teaching_material_puzzle, container, false);
        }
        // This is the same view that findViewById later searches, whether it was inherited or
        // inflated.
        return rootView;
    }

    private void initServices(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_. Called outside onCreate, it would register elsewhere.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Relies on getActivity, so this only runs once the fragment is attached, as it is in
        // onCreate.
        versionName = getActivity().getResources().getString(R.string.txt_version);
        // Each service is fetched with getInstance on the attached activity and stored in an
        // inherited field.
        resourceManagerService = ResourceManagerService.getInstance(getActivity());
        dataServices = DataServices.getInstance(getActivity());
        rewardService = RewardServiceImpl.getInstance(getActivity());
        sessionService = SessionServiceSingleton.getInstance(getActivity());
        appContextHolder = AppContextHolder.getInstance(getActivity());
        coreServices = CoreServices.getInstance(getActivity());
        assetSelector = AssetSelectorImpl.getInstance(getActivity());
        eventManager = ApplicationEventManager.getInstance(getActivity());
        viewHelper = ViewHelper.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after onCreateView, so findViewById here already searches rootView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each cast throws ClassCastException if the id names a different widget type, and an id
        // absent from the layout leaves its field null.
        this.playButton = (Button) finder.findViewById(R.id.answer_player_play);
        // containerLayout and container point to the same container view.
        this.containerLayout = (RelativeLayout) finder.findViewById(R.id.container);
        this.validateButton = (Button) finder.findViewById(R.id.validate_button);
        this.validatePanel = (LinearLayout) finder.findViewById(R.id.validate_panel);
        this.questionPanel = finder.findViewById(R.id.question_panel);
        this.puzzlePanel = (RelativeLayout) finder.findViewById(R.id.puzzle_panel);
        this.pauseButton = (Button) finder.findViewById(R.id.answer_player_pause);
        this.slideButton = (ImageView) finder.findViewById(R.id.slide_button);
        this.customBackground = (ImageView) finder.findViewById(R.id.custom_background);
        this.volumeLayout = (LinearLayout) finder.findViewById(R.id.sound_settings);
        this.loadingImage = finder.findViewById(R.id.loading_image);
        this.statementContainer = (LinearLayout) finder.findViewById(R.id.statement_container);
        this.statementText = (TextView) finder.findViewById(R.id.statement_text);
        this.audioButtons = (RelativeLayout) finder.findViewById(R.id.audio_buttons);
        this.statementImage = (ImageView) finder.findViewById(R.id.statement_image);
        this.optionButton = (RelativeLayout) finder.findViewById(R.id.btn_option);
        this.puzzleParent = (RelativeLayout) finder.findViewById(R.id.puzzle_parent);
        // No cast here, so this binding cannot throw, unlike containerLayout above.
        this.container = finder.findViewById(R.id.container);
        this.keyboardView = (CustomKeyboardView) finder.findViewById(R.id.keyboardview);
        this.volumeBar = (SeekBar) finder.findViewById(R.id.volume_bar);
        this.progressBar = (ProgressBar) finder.findViewById(R.id.puzzle_progress_bar);
        this.loadingAudio = (ProgressBar) finder.findViewById(R.id.loading_audio);
        this.menuView = (MenuView) finder.findViewById(R.id.menu_view);

        // Listeners are attached only for views present in the layout, so a layout without a given
        // button simply skips it.
        View pauseButton = finder.findViewById(R.id.answer_player_pause);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new PauseClickListener(this));
        }
        View validateButton = finder.findViewById(R.id.validate_button);
        if (validateButton != null) {
            validateButton.setOnClickListener(new ValidateClickListener(this));
        }
        View playButton = finder.findViewById(R.id.answer_player_play);
        if (playButton != null) {
            playButton.setOnClickListener(new PlayClickListener(this));
        }
        View refreshButton =  finder.findViewById(R.id.refresh_button);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new RefreshClickListener(this));
        }
        View homeButton =    finder.findViewById(R.id.home_button);

        if (homeButton != null) {
            homeButton.setOnClickListener(new HomeClickListener(this));
        }
        View optionButton = finder.findViewById(R.id.btn_option);
        if (optionButton != null) {
            optionButton.setOnClickListener(new OptionClickListener(this));
        }
      // Runs only after every view field is assigned and the listeners are set.
      afterView();
    }

    @Override
    public void showLoading() {
        // Posted even when called on the main thread, so the parent showLoading runs later and this
        // call returns before it finishes.
        mainHandler.post(new ShowLoadingRunnable(this));
    }

    @Override
    public void updateUi(boolean correct) {
        // The flag is copied into the runnable, so the posted call gets the value passed now:
        // updateUi(true) followed by updateUi(false) runs the parent twice, first with true and
        // then with false.
        mainHandler.post(new UpdateUiRunnable(this, correct));
    }

    @Override
    public void displayPuzzle() {
        // Posts from one thread run in call order, so displayPuzzle followed by hideLoading runs
        // the parent displayPuzzle first.
        mainHandler.post(new DisplayPuzzleRunnable(this));
    }

    @Override
    public void displayStatement() {
        mainHandler.post(new DisplayStatementRunnable(this));

    }

    @Override
    public void hideLoading() {
        // Like the other four, it returns at once, before the parent hideLoading has run.
        mainHandler.post(new HideLoadingRunnable(this));

    }

    // Entry points for the runnables, which run the parent implementation on the main thread
    void superShowLoading() {
        // Package-private so the runnables in this package can reach it, since super.showLoading
        // cannot be called from another class. Calling showLoading here would only post again.
        super.showLoading();
    }

    void superUpdateUi(boolean correct) {
        super.updateUi(correct);
    }

    void superDisplayPuzzle() {
        // Same pattern as superShowLoading: each wrapper runs the parent code directly, on the
        // caller's thread.
        super.displayPuzzle();
    }

    void superDisplayStatement() {
        super.displayStatement();
    }

    void superHideLoading() {
        super.hideLoading();
    }

}
