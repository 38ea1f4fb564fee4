/*
 * Drives a screen that shows the player's star progress and time spent, and offers links and
 * sharing to outside apps. afterViews must run after the view fields are bound; it refreshes the
 * stars and then the description, and both read the shared starCount field. Each open* method
 * turns a URL string from resources into an ACTION_VIEW intent, while the share methods build a
 * message whose wording depends on starCount. Facebook sharing relies on facebookHelper, which
 * onCreate, onResume, onPause, onStop, onDestroy and onActivityResult all forward to.
 * exportDatabase copies the app database to external storage.
 */
package com.ixtavio.android.children.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavio.android.children.service.SessionService;
import com.ixtavio.android.children.utils.DurationFormatter;
import com.ixtavio.android.children.utils.FontLoader;
import com.ixtavio.android.children.utils.ScreenshotUtils;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * Base activity class to add a facebook action to the activities
 * 
 */
public class SearchActivity extends Activity {

	/**
	 * Assigned in afterViews from the private preferences file named gamePreferences.
	 */
	private SharedPreferences gamePrefs;
	/**
	 * Last count read from starService; it stays 0 until updateStars reads it, and it picks the
	 * star drawable, the locked layout and the wording of descriptions and shares.
	 */
	protected int starCount;
	protected com.ixtavio.android.children.service.ScheduleService scheduleService;
	protected com.ixtavio.android.children.service.ProgressService starService;
	protected com.ixtavio.android.children.service.BaseService dataServices;
	/**
	 * Must be set before updateDescription or shareOnInstagram runs, since both read the time
	 * spent from it.
	 */
	protected SessionService timeTracker;
	/**
	 * The view fields are bound by the subclass once the layout is set; afterViews, updateStars
	 * and updateStarImage use them directly.
	 */
	protected Button validateButton;
	protected ImageButton googlePlayButton;
	protected ImageButton googlePlayCenterButton;
	protected TextView titleView;
	protected TextView timeSpentView;
	protected TextView lockedTextView;
	protected ImageView starImage;
	protected String facebookAppId;
	protected String facebookAppName;
	/**
	 * Inserted into the default and star-based share messages.
	 */
	protected String appName;

	/**
	 * Created in onCreate; lifecycle calls and activity results must reach it so that tracked
	 * share dialogs get their results.
	 */
	private UiLifecycleHelper facebookHelper;

	// Used to initialize IHM
	protected void afterViews() {
		Log.d("SearchActivity", "afterView");
		// Stars are refreshed before the description because updateDescription chooses its text
		// from starCount.
		updateStars();
		updateDescription();
		gamePrefs = getSharedPreferences("gamePreferences", Context.MODE_PRIVATE);
		// The same galindo typeface is applied to the title, time spent and locked texts.
		Typeface typeFace = FontLoader.loadTypeface(this, "galindo");
		titleView.setTypeface(typeFace);
		timeSpentView.setTypeface(typeFace);
		lockedTextView.setTypeface(typeFace);

	}

	protected void updateStars() {
		Log.d("SearchActivity", "setStarNumber");
		// With no starService, starCount keeps its previous value and no view changes here.
		if (starService != null) {
			starCount = starService.getStarCount();
			updateStarImage();
			// At 5 or more stars, for example 5 or 7, the validate and link buttons are hidden and
			// the centered link with the locked text is shown; below 5 nothing is changed, so the
			// layout's initial visibility stays.
			if (starCount >= 5) {
				validateButton.setVisibility(View.GONE);
				googlePlayButton.setVisibility(View.GONE);
				googlePlayCenterButton.setVisibility(View.VISIBLE);
				lockedTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	// Used to refresh star number
	protected void updateStarImage() {
		// getStarDrawable clamps the count, so any int value yields a drawable id.
		starImage.setImageDrawable(getResources().getDrawable(getStarDrawable(starCount)));
		starImage.setVisibility(View.VISIBLE);
	}

	// Used to refresh description
	protected void updateDescription() {
		int timeSpentMilliseconds = timeTracker.getTimeSpent();
		String description;
		// A starCount of 0 or a negative value both give the plain app description.
		if (starCount <= 0) {
			// if no star earned => basic description
			description = getString(R.string.app_description);
		} else {
			// else describe the stars earned and the time spent
			String sharedTimeSpent = DurationFormatter.formatDuration(getApplicationContext(), timeSpentMilliseconds);
			// starCount is both the quantity that picks the plural form and the first format
			// argument, and the formatted duration is the second; for example, 3 stars selects the
			// form for 3 and fills in 3 and the duration text.
			description = getResources().getQuantityString(R.plurals.time_spent_working_description, starCount,
					starCount, sharedTimeSpent);
		}
		setTimeSpentText(description);

	}

	// Change the displayed text
	protected void setTimeSpentText(String status) {
		timeSpentView.setText(status);
		timeSpentView.setVisibility(View.VISIBLE);
	}

	// Choose image according to star number
	public static int getStarDrawable(int starCount) {
		int starId;
		// Counts 0 to 5 map to their own drawables, and the default branch clamps the rest; for
		// example, 7 gives star_5 and -2 gives star_background.
		switch (starCount) {
		case 1:
			starId = R.drawable.star_1;
			break;
		case 2:
			starId = R.drawable.star_2;
			break;
		case 3:
			starId = R.drawable.star_3;
			break;
		case 4:
			starId = R.drawable.star_4;
			break;
		case 5:
			starId = R.drawable.star_5;
			break;
		case 0:
			starId = R.drawable.star_background;
			break;

		default:
			if (starCount > 5)
				starId = R.drawable.star_5;
			else
				starId = R.drawable.star_background;

		}
		return starId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("SearchActivity", "onCreate");
		super.onCreate(savedInstanceState);
		// The helper gets no session callback; here it only tracks share dialog calls and receives
		// the lifecycle events.
		facebookHelper = new UiLifecycleHelper(this, null);
		facebookHelper.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		Log.d("SearchActivity", "onResume");
		super.onResume();
		facebookHelper.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		facebookHelper.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		facebookHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		facebookHelper.onDestroy();
	}

	/**
	 * Launch game
	 */
	protected void openWorkToDo() {
		// Assets for the next round are scheduled before the game screen starts, and finish then
		// closes this screen so that going back does not return to it.
		scheduleService.scheduleNextAssets();
		startActivity(new Intent(getApplicationContext(), WorkToDoActivity_.class));
		finish();
	}

	/**
	 * Open Play store to application page
	 */
	protected void openPlayStore() {
		// The URL is taken as is from resources and parsed into the intent data; the system
		// chooses the app that views it.
		String url = getResources().getString(R.string.play_store_url);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * Open Youtube channel
	 */
	protected void openYoutube() {
		String url = getResources().getString(R.string.youtube_channel_url);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * Redirect to the store page
	 */
	protected void openCapicoStore() {
		String url = getResources().getString(R.string.capico_store_url);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * Open the facebook profile page
	 */
	protected void openFacebookProfile() {
		String url = getResources().getString(R.string.facebook_profile_url);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * Open a Google play search for the package name
	 */
	protected void openGooglePlaySearch() {

		String url = "market://search?q=" + getResources().getString(R.string.gPlayPackage);
		Log.d("Corvin", "play store url : " + url);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	protected void openGooglePlay() {
		// Both Play buttons therefore open the same search.
		openGooglePlaySearch();
	}

	/**
	 * Share the earned stars on facebook, or open the facebook page when no share dialog can be shown
	 */
	protected void shareOnFacebook() {
		// When the share dialog can't be shown, the profile page opens instead and no message is
		// built.
		if (!FacebookDialog.canPresentShareDialog(this)) {
			openFacebookProfile();
		} else {
			String sharedDescription;
			// adapt description according to user's history
			if (starCount <= 0) {
				// With zero or negative stars the default text gets the app name; otherwise the
				// plural form takes starCount as quantity and starCount and the app name as
				// arguments.
				sharedDescription = getString(R.string.msg_facebook_description_default, appName);
			} else {
				sharedDescription = getResources().getQuantityString(R.plurals.msg_facebook_description_stars,
						starCount, starCount, appName);
			}
			Log.d("ALDRIC", "description" + sharedDescription);

			String url = getResources().getString(R.string.facebook_message_url);
			String pictureUrl = getResources().getString(R.string.facebook_message_picture_url);

			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(SearchActivity.this).setLink(url)
					.setDescription(sharedDescription).setPicture(pictureUrl).setApplicationName(facebookAppName).build();
			// present() returns the pending call, and tracking it lets onActivityResult pass its
			// outcome to FacebookDialogCallback.
			facebookHelper.trackPendingDialogCall(shareDialog.present());
		}
	}

	protected void shareOnInstagram() {
		// Without Instagram, only a toast is shown and nothing is captured or saved.
		if (!isInstagramInstalled()) {
			Toast.makeText(this, R.string.instagram_app_not_available, Toast.LENGTH_LONG).show();
		} else {
			int timeSpentMilliseconds = timeTracker.getTimeSpent();
			String sharedDescription;
			// adapt description according to user's history
			if (starCount <= 0) {
				sharedDescription = getString(R.string.msg_facebook_description_default, appName);
			} else {
				// else compute time spent
				String sharedTimeSpent = DurationFormatter.formatDuration(getApplicationContext(),
						timeSpentMilliseconds);
				// Same rule as the description: the plural form takes starCount and the formatted
				// time spent.
				sharedDescription = getResources().getQuantityString(R.plurals.instagram_sharing_message, starCount,
						starCount, sharedTimeSpent);
			}

			// The share image is captured from the title view and written under a sharing folder
			// on external storage, and the returned file becomes the stream of the share intent.
			Bitmap b = ScreenshotUtils.captureShareImage(titleView);
			File file = ScreenshotUtils.saveScreenshot(
					Environment.getExternalStorageDirectory() + File.separator + "LumenarDemo" + File.separator
							+ "sharing" + File.separator, b);

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			// setPackage limits the send intent to the same Instagram package that
			// isInstagramInstalled checks.
			shareIntent.setPackage("com.instagram.android");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			shareIntent.putExtra(Intent.EXTRA_TEXT, sharedDescription);
			startActivity(shareIntent);

		}
	}

	/**
	 * @return true if instagram installed in the device
	 */
	protected boolean isInstagramInstalled() {
		boolean installed;
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, which is
			// how installed becomes false.
			getPackageManager().getApplicationInfo("com.instagram.android", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of tracked share dialogs reach FacebookDialogCallback through the helper.
		facebookHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialogCallback(this));
	}

	/**
	 * Creates a backup copy of the db on the external storage
	 */
	protected void exportDatabase() {
		Toast.makeText(getApplicationContext(), "Beginning DB Export process", Toast.LENGTH_SHORT).show();
		// The database file the app opened, where the system keeps this app's databases.
		File currentDB = getDatabasePath("capico-db");
		@SuppressLint("DefaultLocale")
		String backupDBPath = String.format("lumenar-db.%s", new SimpleDateFormat("yyyy-MM-dd.HHmmss").format(new Date()));
		File backupDB = new File(Environment.getExternalStorageDirectory(), backupDBPath);

		// try-with-resources closes both channels whether the copy succeeds or fails.
		try (FileChannel src = new FileInputStream(currentDB).getChannel();
				FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
			// Copies src.size() bytes, starting at position 0, from the database file into the
			// backup file.
			dst.transferFrom(src, 0, src.size());
			Toast.makeText(getApplicationContext(), "DB Exported!", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			// On failure only a log entry is written, and the success toast is skipped.
			Log.e("GASPARD", "Exception in DB Export: " + e.getMessage());
		}
	}

}
