/*
 * Connects the drawing puzzle's screen to its parent fragment. onCreate fetches the service
 * singletons, onCreateView supplies the root view, and onViewCreated fires the view notifier. The
 * notifier's callback, onViewChanged, fills the view fields, wires the buttons and calls
 * afterView. The UI methods showLoading, displayStatement, updateUi, displayPuzzle and hideLoading
 * do not run their parent versions at once. They post them to the main thread, so they may be
 * called from any thread and take effect only after they return.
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

import com.ixtavio.android.children.view.CustomKeyboardView;
import com.ixtavio.android.children.view.MenuView;
import com.ixtavio.android.children.view.point.tool.DrawingView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public final class PuzzleDrawingFragment extends DrawingPuzzleFragment implements HasViews, OnViewChangedListener
{

	/**
	 * This fragment registers with this notifier in onCreate and fires it in onViewCreated.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Set in onCreateView; while it is null, findViewById returns null.
	 */
	private View rootView;

	/**
	 * Handler on the main looper, used by the UI overrides below to move their work onto the main
	 * thread, whatever thread calls them.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// Makes this fragment's notifier the current one, so that registerOnViewChangedListener in
		// initServices attaches to it, and restores the previous notifier afterwards. The services
		// are set before the parent's onCreate runs.
		OnViewChangedNotifier previousLifecycleHelper = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
		this.initServices(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper);
	}

	@Override
	public View findViewById(final int id)
	{
		return this.rootView == null ? null : this.rootView.findViewById(id);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// If the parent supplies no view, the drawing puzzle layout is inflated instead; either
		// way the result is kept for findViewById.
		this.rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (this.rootView == null)
		{
			this.rootView = inflater.inflate(R.layout.teaching_material_puzzle_drawing, container, false);
		}
		return this.rootView;
	}

	private void initServices(Bundle savedInstanceState)
	{
		// Registers on whichever notifier onCreate has made current.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Each service is a singleton fetched for the host activity.
		this.versionName = getActivity().getResources().getString(R.string.txt_version);
		this.appContextHolder = com.ixtavio.android.children.utils.AppContextHolder.getInstance(getActivity());
		this.sessionService = com.ixtavio.android.children.service.SessionServiceSingleton.getInstance(getActivity());
		this.rewardService = com.ixtavio.android.children.service.RewardServiceImpl.getInstance(getActivity());
		this.viewHelper = com.ixtavio.android.children.view.ViewHelper.getInstance(getActivity());
		this.assetSelector = com.ixtavio.android.children.service.AssetSelectorImpl.getInstance(getActivity());
		this.resourceManagerService = com.ixtavio.android.children.service.ResourceManagerService.getInstance(getActivity());
		this.dataServices = com.ixtavio.android.children.service.DataServices.getInstance(getActivity());
		this.eventManager = com.ixtavio.android.children.application.events.ApplicationEventManager.getInstance(getActivity());
		this.coreServices = com.ixtavio.android.children.service.CoreServices.getInstance(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Runs onViewChanged with this fragment as the view holder, so its lookups go through
		// findViewById on rootView.
		this.onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(final HasViews rootView)
	{
		// A lookup returns null when the layout lacks the id, and the field is then null; the
		// click listeners below are set only for views that exist.
		this.statementContainer = (LinearLayout) rootView.findViewById(R.id.statement_container);
		this.loadingAudio = (ProgressBar) rootView.findViewById(R.id.loading_audio);
		this.audioButtons = (RelativeLayout) rootView.findViewById(R.id.audio_buttons);
		this.validateButton = (Button) rootView.findViewById(R.id.validate_button);
		this.volumeBar = (SeekBar) rootView.findViewById(R.id.volume_bar);
		this.volumeLayout = (LinearLayout) rootView.findViewById(R.id.sound_settings);
		this.containerLayout = (RelativeLayout) rootView.findViewById(R.id.container);
		this.keyboardView = (CustomKeyboardView) rootView.findViewById(R.id.keyboardview);
		this.statementText = (TextView) rootView.findViewById(R.id.statement_text);
		this.puzzlePanel = (RelativeLayout) rootView.findViewById(R.id.puzzle_panel);
		this.progressBar = (ProgressBar) rootView.findViewById(R.id.puzzle_progress_bar);
		this.playButton = (Button) rootView.findViewById(R.id.answer_player_play);
		this.pauseButton = (Button) rootView.findViewById(R.id.answer_player_pause);
		this.statementImage = (ImageView) rootView.findViewById(R.id.statement_image);
		this.container = rootView.findViewById(R.id.container);
		// The same btn_option view is kept as optionButton and also gets the toggleOptions
		// listener below.
		this.optionButton = (RelativeLayout) rootView.findViewById(R.id.btn_option);
		this.validatePanel = (LinearLayout) rootView.findViewById(R.id.validate_panel);
		this.questionPanel = rootView.findViewById(R.id.question_panel);
		this.customBackground = (ImageView) rootView.findViewById(R.id.custom_background);
		this.loadingImage = rootView.findViewById(R.id.loading_image);
		this.slideButton = (ImageView) rootView.findViewById(R.id.slide_button);
		this.puzzleParent = (RelativeLayout) rootView.findViewById(R.id.puzzle_parent);
		this.menuView = (MenuView) rootView.findViewById(R.id.menu_view);
		this.drawingView = (DrawingView) rootView.findViewById(R.id.drawerView);
		View viewById;
		// Each button found forwards its click to one fragment method: refresh, goHome,
		// toggleOptions, pauseAudio, playAudio or validate.
		viewById = rootView.findViewById(R.id.refresh_button);
		if (viewById != null)
		{
			viewById.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					PuzzleDrawingFragment.this.refresh();
				}
			});
		}
		viewById = rootView.findViewById(R.id.home_button);
		if (viewById != null)
		{
			viewById.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					PuzzleDrawingFragment.this.goHome();
				}
			});
		}
		viewById = rootView.findViewById(R.id.btn_option);
		if (viewById != null)
		{
			viewById.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					PuzzleDrawingFragment.this.toggleOptions();
				}
			});
		}
		viewById = rootView.findViewById(R.id.answer_player_pause);
		if (viewById != null)
		{
			viewById.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					PuzzleDrawingFragment.this.pauseAudio();
				}
			});
		}
		viewById = rootView.findViewById(R.id.answer_player_play);
		if (viewById != null)
		{
			viewById.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					PuzzleDrawingFragment.this.playAudio();
				}
			});
		}
		viewById = rootView.findViewById(R.id.validate_button);
		if (viewById != null)
		{
			viewById.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					PuzzleDrawingFragment.this.validate();
				}
			});
		}
		// afterView runs last, once every field is bound and every listener is set.
		this.afterView();
	}

	@Override
	public void showLoading()
	{
		// Posting defers the parent call to a later turn of the main loop, even when the caller is
		// already on the main thread, so it has not run when this method returns.
		Handler handler = mainHandler;
		final Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				PuzzleDrawingFragment.super.showLoading();
			}
		};
		handler.post(runnable);
	}

	@Override
	public void displayStatement()
	{
		// Posted the same way as showLoading; calls made from one thread keep their order, since
		// the handler runs these posts first in, first out.
		Handler handler = mainHandler;
		final Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				PuzzleDrawingFragment.super.displayStatement();
			}
		};
		handler.post(runnable);
	}

	@Override
	public void updateUi(final boolean state)
	{
		// state is final so the runnable can capture it; it is passed on when the post runs.
		Handler handler = mainHandler;
		final Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				PuzzleDrawingFragment.super.updateUi(state);
			}
		};
		handler.post(runnable);
	}

	@Override
	public void displayPuzzle()
	{
		Handler handler = mainHandler;
		final Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				PuzzleDrawingFragment.super.displayPuzzle();
			}
		};
		handler.post(runnable);
	}

	@Override
	public void hideLoading()
	{
		// Posted like the others, so a hideLoading posted after showLoading runs after it.
		Handler handler = mainHandler;
		final Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				PuzzleDrawingFragment.super.hideLoading();
			}
		};
		handler.post(runnable);
	}
}
