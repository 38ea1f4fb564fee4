/*
 * Robolectric tests of the search screen. Each test resets statics, builds SearchActivity_ and
 * waits until the star image and description, which are updated in the background, match the
 * expected values. Rewards and trackings are written through the data singletons before the screen
 * is opened, so the screen reads them at start. Clicks are checked through the intents Robolectric
 * records, since no other app is actually opened.
 */
package com.ixtavio.android.children.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.ixtavio.android.children.TestSupport;
import com.ixtavio.android.children.data.sql.dao.RewardManagerSingleton;
import com.ixtavio.android.children.data.sql.dao.ScheduleManagerSingleton;
import com.ixtavio.android.children.data.sql.dao.TrackingManagerSingleton;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.QuestionTracking;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.UserRewardLink;
import com.ixtavio.android.children.utils.DurationFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashSet;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * The search screen, through SearchActivity_.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/**
	 * The application that the singletons are bound to, taken after resetStatics in setUp.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		app = RuntimeEnvironment.getApplication();
	}

	/** Wins one reward per date, as the reward service records them. */
	private void winRewards(long... dates) {
		// Dates are milliseconds; each link gets percent 100 and a last argument counting up from
		// 2, and the whole set goes to replaceUserRewardLinks in one call.
		HashSet<UserRewardLink> links = new HashSet<UserRewardLink>();
		for (int i = 0; i < dates.length; i++)
			links.add(new UserRewardLink("user", new Date(dates[i]), 100f, false, (long) i + 2));
		RewardManagerSingleton.getInstance(app).replaceUserRewardLinks(links);
	}

	/** Opens search and waits for its star and description, updated in the background. */
	private SearchActivity_ open(int star, String description) throws Exception {
		SearchActivity_ activity = Robolectric.buildActivity(SearchActivity_.class).setup().get();
		// Compares the resource id the star drawable was created from, so the wait ends only when
		// the right drawable and the right text are both in place.
		TestSupport.waitUntil(() -> shadowOf(activity.starImage.getDrawable()).getCreatedFromResId() == star
				&& activity.timeSpentView.getText().toString().equals(description));
		return activity;
	}

	private Intent click(SearchActivity_ activity, int id) {
		activity.findViewById(id).performClick();
		// Returns the next started activity intent and removes it from the queue, or null when the
		// click started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void starAndDescriptionShowTheRewardsAndTheTimeBetweenTheLastTwo() throws Exception {
		// With no rewards and no trackings yet, the screen shows the plain background star and the
		// app description.
		open(R.drawable.star_background, app.getString(R.string.app_description));

		winRewards(4000, 10000);
		// The later tracking is saved first, so the screen cannot rely on insertion order; each
		// tracking lasts 2000 ms, the duration the expected description uses.
		TrackingManagerSingleton.getInstance(app).saveQuestionTracking(new QuestionTracking(null, 10L, 1L, 5000L, 7000L, true));
		TrackingManagerSingleton.getInstance(app).saveQuestionTracking(new QuestionTracking(null, 10L, 1L, 1000L, 3000L, true));

		// Two rewards give star_2 and the plural form with count 2, formatted with 2000 ms.
		open(R.drawable.star_2, app.getResources().getQuantityString(R.plurals.time_spent_working_description, 2, 2,
				DurationFormatter.formatDuration(app, 2000)));
	}

	@Test
	public void sixStarsCountInTheDescriptionShowFiveLockPlayAndShowTheCentreStoreButton() throws Exception {
		// Six rewards, one more than the number on the highest star drawable used below, star_5.
		winRewards(1000, 2000, 3000, 4000, 5000, 6000);

		// The duration is 0 because no tracking was saved, while the count in the text is still 6.
		SearchActivity_ activity = open(R.drawable.star_5, app.getResources().getQuantityString(
				R.plurals.time_spent_working_description, 6, 6, DurationFormatter.formatDuration(app, 0)));

		// At six rewards the play path is locked: the validate button and the side store button
		// are hidden, while the lock text and the centre store button are shown.
		assertEquals(View.GONE, activity.validateButton.getVisibility());
		assertEquals(View.GONE, activity.googlePlayButton.getVisibility());
		assertEquals(View.VISIBLE, activity.lockedTextView.getVisibility());
		assertEquals(View.VISIBLE, activity.googlePlayCenterButton.getVisibility());
	}

	@Test
	public void playSchedulesTheNextTasksAndOpensWorkToDo() throws Exception {
		// The bundled descriptor is loaded into the fresh selector singleton before the screen
		// opens.
		TestSupport.loadDescriptor(app);
		SearchActivity_ activity = open(R.drawable.star_background, app.getString(R.string.app_description));

		// One click on validate both writes schedules and starts WorkToDo; both effects are
		// checked afterwards.
		Intent next = click(activity, R.id.button_validate);

		assertFalse(ScheduleManagerSingleton.getInstance(app).getAllSchedules().isEmpty());
		assertEquals(WorkToDoActivity_.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linkButtonsAndFacebookOpenTheirPages() throws Exception {
		SearchActivity_ activity = open(R.drawable.star_background, app.getString(R.string.app_description));
		// Two of the store buttons open a market search for the package name instead of a fixed
		// URL.
		String search = "market://search?q=" + app.getString(R.string.gPlayPackage);
		int[] buttons = { R.id.button_play_store, R.id.button_googlePlayLink, R.id.button_googlePlayLink_center,
				R.id.button_youtube, R.id.button_capico, R.id.button_facebook };
		String[] urls = { app.getString(R.string.play_store_url), search, search, app.getString(R.string.youtube_channel_url),
				app.getString(R.string.capico_store_url), app.getString(R.string.facebook_profile_url) };
		// buttons and urls are parallel arrays: index i pairs a button with the URL its
		// ACTION_VIEW intent must carry.
		for (int i = 0; i < buttons.length; i++) {
			Intent intent = click(activity, buttons[i]);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(Uri.parse(urls[i]), intent.getData());
		}
	}

	@Test
	public void instagramShowsAToastWhenAbsentAndSharesAScreenImageWhenInstalled() throws Exception {
		SearchActivity_ activity = open(R.drawable.star_background, app.getString(R.string.app_description));
		// While the package is not installed, the click starts no activity and shows a toast
		// instead.
		assertEquals(null, click(activity, R.id.button_instagram));
		assertEquals(app.getString(R.string.instagram_app_not_available), ShadowToast.getTextOfLatestToast());

		PackageInfo instagram = new PackageInfo();
		instagram.packageName = "com.instagram.android";
		instagram.applicationInfo = new ApplicationInfo();
		instagram.applicationInfo.packageName = instagram.packageName;
		// Registering the package with the shadow package manager makes the same click take the
		// share path.
		shadowOf(app.getPackageManager()).installPackage(instagram);
		Intent share = click(activity, R.id.button_instagram);

		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.instagram.android", share.getPackage());
		assertEquals("image/jpeg", share.getType());
		// The shared stream is a file URI, and its path is read back from disk to check what was
		// written.
		byte[] image = Files.readAllBytes(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath());
		// Only the first two bytes are compared, which checks the file's format without fixing the
		// picture's content.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, new byte[] { image[0], image[1] });
	}

	@Test
	public void aTapOnTheVersionCopiesTheDatabaseToExternalStorage() throws Exception {
		SearchActivity_ activity = open(R.drawable.star_background, app.getString(R.string.app_description));

		// A plain click on the version view, with no long press, triggers the copy.
		activity.findViewById(R.id.version).performClick();

		// Filters the external storage root by the copy's file-name prefix; exactly one match
		// means one copy for one tap.
		File[] copies = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("lumenar-db."));
		assertEquals(1, copies.length);
		// The copy must match the live database file byte for byte.
		assertArrayEquals(Files.readAllBytes(app.getDatabasePath("capico-db").toPath()), Files.readAllBytes(copies[0].toPath()));
	}
}
