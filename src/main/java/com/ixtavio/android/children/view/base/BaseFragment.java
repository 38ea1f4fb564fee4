/*
 * Abstract base fragment for task screens that holds their shared views, services and event
 * manager. It schedules hints on a timer. When the task finishes, onFinish cancels the pending
 * hint and asks for the following task at most once. recordTaskFinished saves tracking, dispatches
 * TASK_FINISHED and unlocks rewards. A volume overlay is shown on demand and hidden again by a
 * timer. onDestroy detaches this listener and releases the media player, so eventTracker and
 * mediaPlayerManager must be set by then.
 */
package com.ixtavio.android.children.view.base;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ixtavio.android.children.activity.SearchActivity_;
import com.ixtavio.android.children.application.events.EventListener;
import com.ixtavio.android.children.application.events.EventManager;
import com.ixtavio.android.children.service.SessionServiceSingleton;
import com.ixtavio.android.children.service.RewardServiceImpl;
import com.ixtavio.android.children.utils.BaseContextHolder;
import com.ixtavio.android.children.view.ComponentView;
import com.ixtavio.android.children.view.CustomKeyboardView;
import com.ixtavio.android.children.view.HintControl;
import com.ixtavio.android.children.view.KeyboardCallback;
import com.ixtavio.android.children.view.MediaPlayerManager;
import com.ixtavio.android.children.view.MenuView;
import com.ixtavio.android.children.view.question.QuestionCallback;
import com.ixtavio.android.children.view.question.QuestionListener;
import com.ixtavio.android.children.view.question.component.AnswerComponent;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.TeachingMaterialLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.TreePathLite;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * This Fragment class should be used for Tasks (Components and subclasses)
 * 
 *
 * 
 */
public abstract class BaseFragment extends Fragment implements EventListener, KeyboardCallback, HintControl, ComponentView, QuestionListener, QuestionCallback {


	protected ProgressBar progressBar;	

	protected String screenTag;

	public View contentView;
	/**
	 * Set by onFinish so that FOLLOWING_TASK_REQUESTED is dispatched only on the first call.
	 */
	protected boolean followingRequested = false;
	// the menu
	protected MenuView menuView;	
	// used for dispatching events
	protected EventManager eventTracker;
	protected BaseContextHolder contextHolder;
	protected MediaPlayerManager mediaPlayerManager;
	protected TeachingMaterialLite material;
	// tracking and rewards of a finished task, set by the screens
	protected SessionServiceSingleton sessionService;
	protected RewardServiceImpl rewardService;

	// the custom keyboard
	protected CustomKeyboardView keyboardView;
	// extra buttons
	protected Button skipButton;
	public Button nextButton;
	protected Button primaryButton;
	/**
	 * Holds only the most recently scheduled hint, which is the one onFinish cancels.
	 */
	protected TimerTask hintTask;
	protected boolean hasHint = false;
	
	protected RelativeLayout rootLayout;
	public View overlayView;
	

	/**
	 * Passed with endTime to saveTracking in recordTaskFinished.
	 */
	protected long startTime;
	
	protected long endTime;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Zero means no end time was recorded, so the destroy time is used as the end.
		if (endTime==0) 
			endTime = System.currentTimeMillis();
		// we have to remove the listener from the dispatcher
		eventTracker.removeListener(this);
		mediaPlayerManager.release();
	}
	
	public abstract boolean hasShortHint();
	
	
	/**
	 * Any state other than GONE, including INVISIBLE, switches the menu to GONE.
	 */
	public void toggleMenu() {
		if (menuView.getVisibility() == View.GONE)
			menuView.setVisibility(View.VISIBLE);
		else
			menuView.setVisibility(View.GONE);
	}
	
	/**
	 * Open the search activity
	 */
	public void openSearch() {
		// launch the search activity
		Intent propositionIntent = new Intent(getActivity(), SearchActivity_.class);
		startActivity(propositionIntent);
		// destroy previous activity
		getActivity().finish();
	}

	@Override
	public void onAnswerSelected(AnswerComponent answer) {
		// do nothing here
	}

	/**
	 * Schedule help (enabled by default)
	 */
	public void scheduleHint() {
		// A new task and timer are created on each call, and earlier tasks are not cancelled here.
		hintTask = new HintTimerTask(this);

		Timer hintTimer = new Timer();
		// A short hint wins over isHintEnabled and runs after 1.3 s. Otherwise the hint runs after
		// 10 s only if hints are enabled.
		if (hasShortHint()) {
			hintTimer.schedule(hintTask, 1300);
		}
		else 
			if (isHintEnabled())
				hintTimer.schedule(hintTask, 10000);
			else
				// nothing to run: its thread ends now
				hintTimer.cancel();

	}

	/**
	 * Always true here, so every screen without a short hint gets the 10 s hint unless a subclass
	 * overrides this.
	 */
	public boolean isHintEnabled() {
		return true;
	}

	
	@Override
	public void onHintCleared() {
		
	}

	
	/**
	 * Records the tracking of the finished task, ends its schedule (TASK_FINISHED) and checks the
	 * rewards of its course and folder.
	 */
	protected void recordTaskFinished(TeachingMaterialLite asset, boolean correct, String tag) {
		// Uses the startTime and endTime fields, so a screen must set both before calling this.
		sessionService.saveTracking(asset, correct, startTime, endTime);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("asset", asset);
		eventTracker.dispatchEvent(EventManager.EventType.TASK_FINISHED, data, tag);
		TreePathLite treePath = asset.getTreePath();
		// Rewards are checked for both the course and the folder of the asset's tree path.
		rewardService.unlockRewards(treePath.getCourseId(), treePath.getFolderId());
	}

	@Override
	public void onFinish() {
		if (hintTask != null)
			hintTask.cancel();
		// The flag is set even when the dispatch is skipped, so repeated calls stay silent.
		if(!followingRequested)
			eventTracker.dispatchEvent(EventManager.EventType.FOLLOWING_TASK_REQUESTED, "BaseComponent");	
		followingRequested = true;
	}

	/**
	 * Get the diagonal of the display in inches
	 * @return - the diagonal of the display in inches
	 */
	public int getScreenDiagonalInches() {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();	    
		display.getMetrics(dm);	    
		// Integer pixels divided by float dpi gives float inches. For example, 1280x800 px at 213
		// dpi gives 6.01 and 3.76 inches.
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		// The cast truncates the diagonal. With the example above, sqrt(36.1 + 14.1) ≈ 7.08, which
		// gives 7.
		int inches = (int) Math.sqrt(x+y);
		return inches;
	}
	
	// Component for volume control
    protected SeekBar volumeBar;
    protected LinearLayout volumeLayout;
    /**
     * Replaced on every scheduleVolumeHide, so only the latest hide countdown can fire.
     */
    Timer volumeTimer;

    protected void setupVolumeControl() {
        AudioManager audioManager = (AudioManager)
                getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The seek bar's range 0..maxVolume mirrors the media stream's volume steps.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        volumeBar.setMax(maxVolume);
        volumeBar.setProgress(curVolume);
        // The listener gets the AudioManager so that moving the bar can change the stream volume.
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, audioManager));
    }

    protected void scheduleVolumeHide() {
        if (volumeTimer != null) {
            // Cancelling the old timer drops its pending hide task, which restarts the 4 s
            // countdown.
            volumeTimer.cancel();
        }

        volumeTimer = new Timer();
        TimerTask timerTask = new VolumeHideTask(this);

        volumeTimer.schedule(timerTask, 4000);
    }

    public void setVolumeVisible(boolean isVisible) {
        if (isVisible) {
            // The volume is reread and the hide timer restarted only when the layout goes from
            // GONE to shown. Calls while it is already shown do nothing.
            if (volumeLayout.getVisibility() == View.GONE) {
                setupVolumeControl();
                volumeLayout.setVisibility(View.VISIBLE);
                scheduleVolumeHide();
            }
        } else {
            volumeLayout.setVisibility(View.GONE);
        }
    }

    public boolean isVolumeVisible() {
        // An INVISIBLE layout reports false here.
        return volumeLayout.getVisibility() == View.VISIBLE;
    }

}
