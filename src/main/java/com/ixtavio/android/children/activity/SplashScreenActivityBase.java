/*
 * Splash screen that gets the app's assets ready and then opens the search screen, keeping its
 * progress in the preference flags pref_descriptor_processed, pref_descriptor_invalid and
 * pref_assets_loaded. onResume registers the activity with the event manager and, while assets are
 * not loaded, either loads the JSON descriptor or dispatches DMA_LOADED. onEvent turns DMA_LOADED
 * into a wait for the download service followed by ASSET_READY_TO_DOWNLOAD, shows failure events
 * as an error view and progress as a percentage, and on ASSET_DOWNLOADED stores the loaded flag
 * and moves to search. The loader, managers, checker and views are not assigned here, so they must
 * be set before onResume and onEvent use them.
 */
package com.ixtavio.android.children.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ixtavio.android.children.application.AssetManager;
import com.ixtavio.android.children.application.events.EventListener;
import com.ixtavio.android.children.application.events.EventManager;
import com.ixtavio.android.children.application.events.EventManager.EventType;
import com.ixtavio.android.children.network.ConnectivityChecker;
import com.ixtavio.android.children.service.AssetSelector;
import com.ixtavio.android.children.service.ResourceDownloadService;
import com.facebook.AppEventsLogger;
import com.joanzapata.android.iconify.Iconify;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public class SplashScreenActivityBase extends Activity implements EventListener {

    /** Context for this activity, used for multiple things */
    protected Context appContext; 
    /** Loads the JSON descriptor */
    protected AssetSelector descriptorLoader;
    /** The text view describing the action done by the application (eg. downloading resource) */
    protected TextView statusText;
    /** The view displaying the loader/spinner */
    protected TextView loadingView;
    /** The view displaying the error sign in case of a problem */
    protected TextView errorView;
    /** Preferences object to store whether or not resources have been loaded */
    private SharedPreferences preferences;
    /** Event manager, used to communicate with other views/services */
    protected EventManager eventManager;
    /** Asset manager, used to load the resources */
    protected AssetManager assetManager;
    /** Network status checker */
    protected ConnectivityChecker connectivityChecker;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The descriptor loader receives this application context in both onResume and
        // loadDescriptorIfNeeded.
        appContext = getApplicationContext();
        // Must be assigned here, before onResume, checkAssetsLoaded and onEvent read the flags;
        // default shared preferences persist, so the flags outlive the activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
   
    protected void loadAssets(){
		// assetManager must already be set, or this call fails.
		assetManager.load();
    }
    
    /**
     * Opens the search screen when the assets are already loaded, otherwise starts the loading animation.
     */
    protected void checkAssetsLoaded(){    	  
    	// This flag is set only on ASSET_DOWNLOADED in onEvent. While it is false, the spinner
    	// is shown instead.
    	boolean isAssetsLoaded = preferences.getBoolean("pref_assets_loaded", false);
		Log.v("JORDAN",  "after view isAssetsLoaded "+isAssetsLoaded);
		if(isAssetsLoaded){
			openSearchActivity();
        }else{
        	// construct loading animation
        	Iconify.addIcons(loadingView);
        	// The rotation repeats forever, so the spinner keeps turning until showDownloadError
        	// clears its animation.
        	Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.clockwise_rotation);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            // launch animation
            loadingView.startAnimation(rotateAnim);	
        }
    }   
    
    /**
     * Processes the JSON descriptor when the assets are not loaded yet.
     */
    @Override
    protected void onResume() {
    	// Registering first lets the DMA_LOADED dispatched below reach this activity's own
    	// onEvent.
    	eventManager.addListener(this);
    	
    	boolean isAssetsLoaded = preferences.getBoolean("pref_assets_loaded", false);
    	Log.v("JORDAN",  "onResume isAssetsLoaded "+isAssetsLoaded);
		if(!isAssetsLoaded){
	    	// A descriptor that was already processed is not reloaded; dispatching DMA_LOADED
	    	// resumes the flow at the download step.
	    	boolean isDescriptorProcessed = preferences.getBoolean("pref_descriptor_processed", false);
	        if(!isDescriptorProcessed) {
	        	Log.d("SplashScreenActivity", "JSON Descriptor has yet to be processed");
	        	descriptorLoader.loadDescriptor(appContext, "data/data.json");
	        } else {
	        	Log.d("SplashScreenActivity", "JSON Descriptor has already been processed");
	        	eventManager.dispatchEvent(EventType.DMA_LOADED);
	        }
		}
    	
 	   	// Enable analytic
        AppEventsLogger.activateApp(this);
    	
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        // onDestroy removes the listener a second time; after onPause, events are no longer
        // delivered here.
        eventManager.removeListener(this);
        AppEventsLogger.deactivateApp(this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	eventManager.removeListener(this);
    }
    
    public void openSearchActivity(){
    	Intent i = new Intent(this, SearchActivity_.class);
        startActivity(i);
        // finish removes the splash screen, so Back from search does not return here.
        finish();
    }
    
    public void showDownloadingText() {
    	statusText.setText(R.string.downloading_res);
	}
    
    public void showDownloadError(EventType errorType) {
    	// Each failure event maps to its own message, and any other type gets the generic one; for
    	// example, DMA_LOADED would show download_failed_generic.
    	int errorMessage = 0;
    	
    	switch(errorType) {
    	case ASSET_DOWNLOAD_FAILED:
    		errorMessage = R.string.downloading_failed;
    		break;
    	case NO_ASSET_TO_DOWNLOAD:
    		errorMessage = R.string.downloading_invalid_descriptor;
    		break;
    	case RESOURCE_SERVICE_START_FAIL:
    		errorMessage = R.string.resource_service_start_failed;
    		break;
    	default:
    		errorMessage = R.string.download_failed_generic;
    		
    	}
    	
    	statusText.setText(errorMessage);
    	Iconify.addIcons(errorView);
		// The animation is cleared before the spinner is hidden, and then the error icon takes its
		// place.
		loadingView.clearAnimation();
    	loadingView.setVisibility(View.GONE);
    	errorView.setVisibility(View.VISIBLE);
    }
    
    public void showDownloadProgress(int downloadProgress) {
    	// The resource is a format string; a progress of 42, for example, is substituted into it
    	// by String.format.
    	String progressText = String.format(getResources().getString(R.string.downloading_progress_percentage), downloadProgress);
    	statusText.setText(progressText);
    }
	
	protected void waitForServiceThenDispatch(EventType event) {
		// Polls every 500 ms on the calling thread. waitingTime counts the sleeps and is checked
		// before each one, so the method gives up on the twelfth failed check, after 11 sleeps
		// (about 5.5 s), and dispatches RESOURCE_SERVICE_START_FAIL instead of the given event.
		int waitingTime = 0;
		final int maxWaitingTime = 10;
		
		// Waiting until the service is returned as running, giving up once the limit is exceeded.
		while(!ResourceDownloadService.isRunning()){
			if(waitingTime > maxWaitingTime){
				eventManager.dispatchEvent(EventType.RESOURCE_SERVICE_START_FAIL);
				return;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// An interrupt is only logged; the loop goes on and still counts the attempt.
				Log.e("SplashScreenActivity", "Thread sleeping interrupted");
			}
			waitingTime++;
		}
		
		eventManager.dispatchEvent(event);
		
	}
	
	@Override
	public void onEvent(EventType event, Object eventData) {
		
		switch(event){
	        // Each failure event is passed unchanged to showDownloadError, which picks the
	        // message.
	        case ASSET_DOWNLOAD_FAILED:
				Log.v("ROBIN", "[EVENT] received: " + event.toString());
	        	showDownloadError(EventType.ASSET_DOWNLOAD_FAILED);
	            break;
	        case RESOURCE_SERVICE_START_FAIL:
				Log.v("ROBIN", "[EVENT] received: " + event.toString());
	        	showDownloadError(EventType.RESOURCE_SERVICE_START_FAIL);
	            break;
	        case NO_ASSET_TO_DOWNLOAD:
	        	Log.v("ROBIN", "[EVENT] received" + event.toString());
	        	showDownloadError(EventType.NO_ASSET_TO_DOWNLOAD);
	        	break;
	        case DMA_LOADED:
				// connectivityChecker is used only for this log, but it must still be non-null.
				Log.v("JORDAN", "[EVENT] received "+ event.toString() + connectivityChecker.isConnected());
				boolean isDescriptorInvalid = preferences.getBoolean(
						"pref_descriptor_invalid", false);
				Log.d("SplashScreenActivity", "isDescriptorInvalid value = " + isDescriptorInvalid);

				// An invalid descriptor becomes NO_ASSET_TO_DOWNLOAD, which comes back through
				// onEvent as an error. Otherwise this thread blocks for up to about 5.5 s waiting
				// for the service, and the downloading text is set only after that wait.
				if(isDescriptorInvalid){
					eventManager.dispatchEvent(EventType.NO_ASSET_TO_DOWNLOAD);
				}else{
					waitForServiceThenDispatch(EventManager.EventType.ASSET_READY_TO_DOWNLOAD);
					showDownloadingText();
				}
	        	break;
			case ASSET_DOWNLOADED:
				Log.v("JORDAN", "[EVENT] received "+ event.toString());
				// commit writes the flag synchronously before leaving, so the next
				// checkAssetsLoaded or onResume goes straight to search.
				preferences.edit().putBoolean("pref_assets_loaded", true).commit();
				openSearchActivity();
				break;
	            case ASSET_DOWNLOAD_PROGRESS:
				Log.v("ROBIN", "[EVENT] received: " + event.toString());
					// The event data must be an Integer; other types fail the cast and null fails
					// unboxing.
					showDownloadProgress((Integer) eventData);
				break;
			default:
				Log.v("JORDAN", "[EVENT] default received "+ event.toString());
				break;
	        }
	}
	
	/**
	 * Runs the same descriptor check as onResume but without the pref_assets_loaded guard, so it
	 * runs even when the assets are already loaded.
	 */
	public void loadDescriptorIfNeeded() {
    	boolean isDescriptorProcessed = preferences.getBoolean("pref_descriptor_processed", false);
        if(!isDescriptorProcessed) {
        	Log.d("SplashScreenActivity", "JSON Descriptor has yet to be processed");
        	descriptorLoader.loadDescriptor(appContext, "data/data.json");
        } else {
        	Log.d("SplashScreenActivity", "JSON Descriptor has already been processed");
        	eventManager.dispatchEvent(EventType.DMA_LOADED);
        }
	}
}
