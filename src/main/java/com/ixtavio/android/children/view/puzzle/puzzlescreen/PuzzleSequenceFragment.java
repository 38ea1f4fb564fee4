/*
 * Sets up a ChallengePuzzleFragment subclass in a fixed order. onCreate fetches services and
 * registers for view binding, and onCreateView provides and keeps the root view. onViewCreated
 * then triggers onViewChanged, which fills the inherited view fields, attaches click listeners and
 * calls afterView. Five UI methods are redirected through a main-looper Handler to runnables that
 * call the superX wrappers at the end of the class. The inherited code therefore always runs on
 * the main thread, after the caller returns.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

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
import com.ixtavio.android.children.utils.AppContextHolder;
import com.ixtavio.android.children.service.AssetSelectorImpl;
import com.ixtavio.android.children.service.SessionServiceSingleton;
import com.ixtavio.android.children.service.CoreServices;
import com.ixtavio.android.children.service.DataServices;
import com.ixtavio.android.children.service.ResourceManagerService;
import com.ixtavio.android.children.service.RewardServiceImpl;
import com.ixtavio.android.children.view.CustomKeyboardView;
import com.ixtavio.android.children.view.MenuView;
import com.ixtavio.android.children.view.ViewHelper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * Puzzle screen that binds its views by id once they exist and sends its UI updates through the
 * main looper.
 */
public final class PuzzleSequenceFragment extends ChallengePuzzleFragment implements HasViews, OnViewChangedListener {

    // Notifies the registered listeners once the views are available
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // Posts the UI-thread calls on the main looper
    private Handler mainHandler_ = new Handler(Looper.getMainLooper());
    // Need to keep a reference on the root view for findViewById
    private View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier, so the registration made in initServices
        // lands on this fragment's notifier.
        OnViewChangedNotifier previousViewFinder_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Services are assigned before the inherited onCreate runs, so they are already set while
        // it runs.
        initServices(savedInstanceState);
        // The inherited onCreate runs while this fragment's notifier is still current, with every
        // service field already set.
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so that registrations made elsewhere later are not sent
        // to this fragment.
        OnViewChangedNotifier.replaceNotifier(previousViewFinder_);
    }

    @Override
    public View findViewById(int id) {
        // Null until onCreateView has run, so earlier lookups return null instead of throwing.
        if (rootView_ == null) {
            return null;
        }
        // Searches only below the root view, so ids outside the fragment's layout are not found.
        return rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the inherited onCreateView wins; the puzzle layout is inflated only
        // when it returns null.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            rootView_ = inflater.inflate(R.layout.teaching_material_puzzle, container, false);
        }
        // This same view is later passed to onViewCreated and searched by findViewById.
        return rootView_;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The inherited onViewCreated runs first, before any view field is bound here.
        super.onViewCreated(view, savedInstanceState);
        // Runs after the inherited onViewCreated and calls back onViewChanged, which binds the
        // fields and listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Called only from onCreate, between the notifier swap and the restore.
     */
    private void initServices(Bundle savedInstanceState) {
        // Goes to the notifier that onCreate made current. Called from anywhere else, it would
        // register with another notifier, and onViewChanged would not run for this fragment.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity must be non-null here; this holds because onCreate runs on a fragment that
        // is already attached.
        versionName = getActivity().getResources().getString(R.string.txt_version);
        // Every service is fetched by getInstance on the activity and stored in an inherited
        // field; none of them is read in this class.
        dataServices = DataServices.getInstance(getActivity());
        assetSelector = AssetSelectorImpl.getInstance(getActivity());
        viewHelper = ViewHelper.getInstance(getActivity());
        sessionService = SessionServiceSingleton.getInstance(getActivity());
        coreServices = CoreServices.getInstance(getActivity());
        eventManager = ApplicationEventManager.getInstance(getActivity());
        appContextHolder = AppContextHolder.getInstance(getActivity());
        rewardService = RewardServiceImpl.getInstance(getActivity());
        resourceManagerService = ResourceManagerService.getInstance(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the layout declares another widget type; an id
        // missing from the layout leaves the field null.
        statementContainer = (LinearLayout) hasViews.findViewById(R.id.statement_container);
        statementText = (TextView) hasViews.findViewById(R.id.statement_text);
        loadingImage = hasViews.findViewById(R.id.loading_image);
        pauseButton = (Button) hasViews.findViewById(R.id.answer_player_pause);
        menuView = (MenuView) hasViews.findViewById(R.id.menu_view);
        loadingAudio = (ProgressBar) hasViews.findViewById(R.id.loading_audio);
        keyboardView = (CustomKeyboardView) hasViews.findViewById(R.id.keyboardview);
        customBackground = (ImageView) hasViews.findViewById(R.id.custom_background);
        slideButton = (ImageView) hasViews.findViewById(R.id.slide_button);
        audioButtons = (RelativeLayout) hasViews.findViewById(R.id.audio_buttons);
        statementImage = (ImageView) hasViews.findViewById(R.id.statement_image);
        validatePanel = (LinearLayout) hasViews.findViewById(R.id.validate_panel);
        questionPanel = hasViews.findViewById(R.id.question_panel);
        validateButton = (Button) hasViews.findViewById(R.id.validate_button);
        optionButton = (RelativeLayout) hasViews.findViewById(R.id.btn_option);
        puzzlePanel = (RelativeLayout) hasViews.findViewById(R.id.puzzle_panel);
        volumeLayout = (LinearLayout) hasViews.findViewById(R.id.sound_settings);
        // containerLayout and container below come from the same id, so both refer to the same
        // view when it exists.
        containerLayout = (RelativeLayout) hasViews.findViewById(R.id.container);
        puzzleParent = (RelativeLayout) hasViews.findViewById(R.id.puzzle_parent);
        volumeBar = (SeekBar) hasViews.findViewById(R.id.volume_bar);
        playButton = (Button) hasViews.findViewById(R.id.answer_player_play);
        // Same id as containerLayout, kept here as a plain View.
        container = hasViews.findViewById(R.id.container);

        // The order of these lookups does not matter, since each one only reads the layout.
        progressBar = (ProgressBar) hasViews.findViewById(R.id.puzzle_progress_bar);

        {
            // Each listener block skips ids that are absent from the layout.
            View view = hasViews.findViewById(R.id.answer_player_pause);
            if (view!= null) {
                // A new listener holding this fragment is made on every onViewChanged, so a
                // recreated view gets fresh listeners.
                view.setOnClickListener(new PauseClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.answer_player_play);
            if (view!= null) {
                view.setOnClickListener(new PlayClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.refresh_button);
            if (view!= null) {
                // refresh_button and home_button get listeners but no field.
                view.setOnClickListener(new RefreshClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.home_button);
            if (view!= null) {
                view.setOnClickListener(new HomeClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.validate_button);
            if (view!= null) {
                // validateButton was cast to Button above; here the same view only needs to be a
                // View.
                view.setOnClickListener(new ValidateClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_option);
            if (view!= null) {
                view.setOnClickListener(new OptionClickListener(this));
            }
        }
        // Runs last, once every field and click listener is bound.
        afterView();
    }

    @Override
    public void updateUi(boolean correct) {

        // Posted even when called on the main thread, so the update runs later and not before this
        // returns. Posts from one thread run in order, and each runnable holds the fragment until
        // it runs.
        mainHandler_.post(new SequenceUpdateUiRunnable(this, correct));
    }

    @Override
    public void displayPuzzle() {

        // All five methods share mainHandler_, so calls made from one thread run in the order they
        // were made. displayStatement followed by displayPuzzle runs the parent displayStatement
        // first.
        mainHandler_.post(new SequenceDisplayPuzzleRunnable(this));
    }

    @Override
    public void displayStatement() {

        mainHandler_.post(new SequenceDisplayStatementRunnable(this));
    }

    @Override
    public void hideLoading() {

        // Returns before the parent hideLoading runs; work that needs loading hidden must itself
        // be posted after this call.
        mainHandler_.post(new SequenceHideLoadingRunnable(this));
    }

    @Override
    public void showLoading() {

        // When called on the main thread, the parent showLoading runs only after the current
        // main-thread work returns.
        mainHandler_.post(new SequenceShowLoadingRunnable(this));
    }

    // Called by the posted runnables to run the inherited implementations
    void superUpdateUi(boolean correct) {
        // super can only be called from inside this class, so these package-private wrappers let
        // the runnables reach the inherited code.
        super.updateUi(correct);
    }

    /**
     * Runs the parent code directly on the calling thread; the runnables call it from the main
     * looper.
     */
    void superDisplayPuzzle() {
        super.displayPuzzle();
    }

    void superDisplayStatement() {
        super.displayStatement();
    }

    /**
     * Calling hideLoading here instead of super.hideLoading would post again, and each run would
     * post another runnable without end.
     */
    void superHideLoading() {
        super.hideLoading();
    }

    /**
     * Package-private, so only the runnables and other classes of this package can call it.
     */
    void superShowLoading() {
        super.showLoading();
    }

}
