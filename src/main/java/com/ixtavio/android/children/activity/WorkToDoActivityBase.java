/*
 * Activity that shows the current teaching material as a fragment: a question gets a
 * QuestionFragment, a puzzle gets a fragment built by PuzzleUtils, and anything else shows
 * nothing. On resume and on FOLLOWING_TASK_REQUESTED, it fetches the current material from the
 * task service and routes it through selectFragmentFor into showFragment, which replaces the
 * panel_content container. The fragmentSwitchAllowed flag lets one switch through and then closes
 * until the next FOLLOWING_TASK_REQUESTED. Back and returnToSearch open search; a screen-on
 * broadcast is forwarded to a ComponentView fragment, and the keyboard height hides or shows the
 * question panel.
 */
package com.ixtavio.android.children.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixtavio.android.children.application.ApplicationHelper;
import com.ixtavio.android.children.application.AssetManager;
import com.ixtavio.android.children.application.CapicoMobileApplication;
import com.ixtavio.android.children.application.events.EventListener;
import com.ixtavio.android.children.application.events.EventManager;
import com.ixtavio.android.children.network.ConnectivityChecker;
import com.ixtavio.android.children.service.ProgressService;
import com.ixtavio.android.children.service.RewardService;
import com.ixtavio.android.children.service.TaskService;
import com.ixtavio.android.children.utils.PuzzleUtils;
import com.ixtavio.android.children.view.ComponentView;
import com.ixtavio.android.children.view.base.BaseFragment;
import com.ixtavio.android.children.view.keyboard.KeyboardAwareRelativeLayout;
import com.ixtavio.android.children.view.keyboard.KeyboardListener;
import com.ixtavio.android.children.view.puzzle.PuzzleFragment;
import com.ixtavio.android.children.view.question.QuestionFragment;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.BilanHistory;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.CourseLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PuzzleLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.QuestionLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.TeachingMaterialLite;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public class WorkToDoActivityBase extends BaseActivity implements EventListener,  KeyboardListener {
		
	ApplicationHelper navigator;
	
	protected TaskService teachingMaterialService;
	protected RewardService rewardService;
	protected ProgressService progressService;
	protected EventManager eventManager;
	protected AssetManager assetManager;
	protected ConnectivityChecker connectivityChecker;

	protected FrameLayout contentPanel;
	/**
	 * Last fragment given to showFragment; the screen-on receiver reads it, and onDestroy clears
	 * it.
	 */
	private Fragment currentFragment;
	
	protected KeyboardAwareRelativeLayout keyboardLayout;
	protected float referenceHeight;
	/**
	 * True from onCreate until initAfterViews resets it from the isJustLogin extra;
	 * redirectToSearch consumes it once.
	 */
	private boolean justLoggedIn;

	TeachingMaterialLite currentMaterial;

	/**
	 * Read only by onKeyboardHeightChanged; while true, a positive keyboard height is still
	 * treated as hidden.
	 */
	protected boolean keyboardDismissed = true;
	protected boolean keyboardShown = false;
	protected Button submitButton;

	/**
	 * onResume compares this with the material's course id; null counts as a different course.
	 */
	public Long courseId = null;
	
	private final ScreenOnReceiver screenOnReceiver = new ScreenOnReceiver();
	
	private class ScreenOnReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a ComponentView fragment is notified; a null fragment fails instanceof and is
			// skipped.
			if(currentFragment instanceof ComponentView)
				((ComponentView)currentFragment).onScreenOn();
		}
	}

	/**
	 * Keeps the latest created instance.
	 */
	private static Activity instance;
	
	/**
	 * Set in the constructor, so it points at the newest instance even before onCreate; cleared
	 * when that instance is destroyed.
	 */
	public WorkToDoActivityBase() {
		instance = this;
	}

	@Override
	protected void onStart() {
	    super.onStart();

	    // Report this screen to analytics
		com.google.android.gms.analytics.Tracker t = ((CapicoMobileApplication)getApplication()).getTracker();
	    // The cast requires the application to be a CapicoMobileApplication.
	    t.setScreenName("/WorkToDo");
	    t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("WorkToDoActivity", "resume");

		currentMaterial = teachingMaterialService.getCurrentTeachingMaterial();

		{
			CourseLite currentCourse = null;
			// The empty statement after the if leaves currentCourse null for a BilanHistory, a
			// null material or one without a tree path.
			if (currentMaterial instanceof BilanHistory || currentMaterial == null || currentMaterial.getTreePath()==null);
			else
				currentCourse = progressService.getCourse(currentMaterial.getTreePath().getCourseId());
			
			// This branch only logs; in every other case the material goes through
			// selectFragmentFor.
			if (currentMaterial != null && currentMaterial.getTreePath()!=null && (courseId==null || !currentMaterial.getTreePath().getCourseId().equals(courseId))
				&& currentCourse!=null && currentCourse.getDisplay() != null) {
				// A COURSE NAVIGATION LOGIC COULD BE ADDED IN HERE
				Log.d("WorkToDoActivity", "Showing course is not supported in the demo app");
			} else {
					selectFragmentFor(currentMaterial);
			}
		}

		// The material is fetched and offered again; this second call shows a fragment only if
		// fragmentSwitchAllowed is still true, for example when the branch above only logged or
		// found nothing to show.
		selectFragmentFor(teachingMaterialService.getCurrentTeachingMaterial());
	}
	
	protected void initAfterViews() {
		Log.d("WorkToDoActivity", "AfterViews");
		
		// onDestroy unregisters this receiver, so initAfterViews must run once per instance, or
		// that unregister call fails.
		registerReceiver(screenOnReceiver, new IntentFilter(
				Intent.ACTION_SCREEN_ON));

		eventManager.addListener(this);

        if(keyboardLayout!=null)keyboardLayout.setKeyboardListener(this);


        justLoggedIn = false;

		// Without extras justLoggedIn stays false; with extras it takes isJustLogin, which is
		// false when the key is absent.
		if (getIntent().getExtras()!=null) 
			justLoggedIn = getIntent().getExtras().getBoolean("isJustLogin");
	
	}

	public void returnToSearch() {
		openSearchActivity();
	}
	
	@Override
	public void onBackPressed() { 
		openSearchActivity();		
	}
	
	private void openSearchActivity(){		
		Intent i = new Intent(this, SearchActivity_.class);
	    startActivity(i);
	    finish();   
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Set before super.onCreate; initAfterViews later overwrites it.
		justLoggedIn = true;

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d("WorkToDoActivity", "destroy");

		eventManager.removeListener(this);

		currentFragment = null;
		
		unregisterReceiver(screenOnReceiver);

		// The constructor always overwrites instance, so it is cleared only if no newer instance
		// has replaced it.
		if (instance == this)
			instance = null;
	}

	/**
	 * Starts true, is closed by the first showFragment call, and is reopened only by
	 * FOLLOWING_TASK_REQUESTED.
	 */
	private boolean fragmentSwitchAllowed = true;

	public void showFragment(Fragment fragment) {

		if(fragmentSwitchAllowed) {

			// The gate closes even when contentPanel is null and nothing is shown.
			fragmentSwitchAllowed = false;

			Log.d("WorkToDoActivity", "showComponent : " + fragment);
	        currentFragment = fragment;
	
	        if (contentPanel != null) {
			
	            contentPanel.removeAllViews();
				
				if (currentFragment != null) {
					
	                // With a fragment this call does nothing; only the call with true below can
	                // open search.
	                redirectToSearch(false);
					
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction trans = fragmentManager
					.beginTransaction();
					
					trans.replace(R.id.panel_content,currentFragment);
					
					Log.d("WorkToDoActivity", "showComponent this " + this);
					Log.d("WorkToDoActivity", "showComponent currentComponent" + currentFragment);
					Log.d("WorkToDoActivity", "showComponent fragmentManager" + fragmentManager);
					try {
						// commit throws IllegalStateException once the activity has saved its
						// state; the activity then finishes instead of crashing.
						trans.commit();
					} catch (IllegalStateException exc) {
						// Management of the case where we get the event while on another activity
						this.finish();

						Log.e("WorkToDoActivity", "Le fragment n'existe plus", exc);
					}
				} else {
					redirectToSearch(true);
				}
			}
		} else {
			Log.i("WorkToDoActivity", "Following Component is not needed");
		}
	}    
	
	public void redirectToSearch(boolean value) {
		// Opens search at most once per login because the flag is cleared first; unlike
		// openSearchActivity, this activity is not finished.
		if (value && justLoggedIn) {
			justLoggedIn = false;

				Intent intentSearch = new Intent(this, SearchActivity_.class);
				startActivity(intentSearch);
		}
	}


	/**
	 * Builds the fragment matching the type of the material and shows it.
	 */
	private void selectFragmentFor(TeachingMaterialLite currentMaterial) {
		Log.i("WorkToDoActivity", "selectCorrectFragment : " + currentMaterial);
		final BaseFragment baseFragment;

		if (currentMaterial instanceof QuestionLite) {
			Log.i("WorkToDoActivity", "instanceof QuestionLite : ");
			baseFragment = new QuestionFragment();
			((QuestionFragment) baseFragment).setQuestion((QuestionLite) currentMaterial);
		}
		else if (currentMaterial instanceof PuzzleLite) {
			// PuzzleUtils chooses the PuzzleFragment type for this puzzle, and the puzzle is then
			// set on it.
			final PuzzleFragment basePuzzleFragment = PuzzleUtils.createPuzzleStrategy((PuzzleLite)currentMaterial);
			basePuzzleFragment.setPuzzle((PuzzleLite) currentMaterial);
			baseFragment = basePuzzleFragment;
		} else {
			baseFragment = null;

		}
		
		// A null material or one of any other type leaves the screen and the switch gate
		// unchanged.
		if (baseFragment != null) {
			Log.i("WorkToDoActivity", "currentFragment != null");
			showFragment(baseFragment);
		} 
	}

	@Override
	public void onEvent(EventManager.EventType eventType, Object eventData) {
		switch(eventType) {
        	case FOLLOWING_TASK_REQUESTED:
				Log.d("WorkToDoActivity", "[EVENT] received " + eventType.toString());
				// Reopens the gate before the next material is fetched, so selectFragmentFor can
				// replace the fragment.
				fragmentSwitchAllowed = true;

				currentMaterial = teachingMaterialService
						.getCurrentTeachingMaterial();

				// With no further material, search is opened and this activity finishes.
				if (currentMaterial == null) {
					startActivity(SearchActivity_.intentFor(this).getIntent());
					finish();								
				} else {
					selectFragmentFor(currentMaterial);
				}
				break;
        	case SHOW_COURSE:
				Log.d("WorkToDoActivity", "SHOW_COURSE is not supported on the demo application");
				break;
        	default:
				Log.i("WorkToDoActivity", "DEFAULT wtda");
				break;
		}
		
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
				Log.d("WorkToDoActivity", "onActivityResult");
		
	}
	
	/**
	 * Hides the question panel while the keyboard is shown
	 */
	@Override
	public void onKeyboardHeightChanged(int height) {
		
		View v = findViewById(R.id.question_panel);
		// A height of zero or less, or keyboardDismissed being true, counts as hidden and restores
		// the panel; the panel may not exist in the layout, hence the null checks.
		if ((height > 0) && !keyboardDismissed) {
			keyboardShown = true;
			if(v != null) v.setVisibility(View.GONE);
			
        } else {
			keyboardShown = false;
			if(v != null) v.setVisibility(View.VISIBLE);
		}
		
	}
	
}
