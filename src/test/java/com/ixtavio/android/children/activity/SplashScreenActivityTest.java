package com.ixtavio.android.children.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.ixtavio.android.children.application.SettingsProvider;
import com.ixtavio.android.children.application.events.ApplicationSettings;
import com.ixtavio.android.children.data.sql.dao.*;
import com.ixtavio.android.children.service.*;
import com.ixtavio.android.children.utils.AppContextHolder;
import com.ixtavio.android.children.utils.UrlUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * The splash screen as the manifest starts it, with the download service started as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	private Application app;
	private HttpServer server;
	/** While set, the server drops every request, so downloads fail. */
	private volatile boolean failing;

	/** Robolectric keeps static fields between tests: each test gets its own singletons and database. */
	static void resetStatics() throws Exception {
		for (Class<?> c : new Class<?>[] { BaseDao.class, AssetDaoImpl.class, CourseDaoImpl.class,
				CourseAssetLinkQueryImpl.class, DownloadUrlManagerSingleton.class, FolderManagerSingleton.class,
				GenericManagerSingleton.class, RewardManagerSingleton.class, ScheduleManagerSingleton.class,
				TrackingManagerSingleton.class, ApplicationSettings.class, SettingsProvider.class,
				AppContextHolder.class, AssetSelectorImpl.class, AudioService.class, CoreServices.class,
				DataServices.class, ContentServices.class, ResourceManagerService.class, ResultService.class,
				RewardServiceImpl.class, ScheduleServiceImpl.class, ResourceDownloadService.class }) {
			Field field = c.getDeclaredField(c == BaseDao.class ? "database"
					: c == ResourceDownloadService.class ? "running" : "instance");
			field.setAccessible(true);
			field.set(null, c == ResourceDownloadService.class ? (Object) false : null);
		}
	}

	/** Runs the main looper until the condition holds (background work runs on real threads). */
	static void settle(Callable<Boolean> condition) throws Exception {
		for (int wait = 0; wait < 400 && !condition.call(); wait++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("settled", condition.call());
	}

	@Before
	public void setUp() throws Exception {
		resetStatics();
		app = RuntimeEnvironment.getApplication();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			if (failing) {
				exchange.close();
				return;
			}
			byte[] body = "image".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** The host's part: creates the service the activity started and hands it the intent. */
	private void startDownloadService() {
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(ResourceDownloaderService_.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildIntentService(ResourceDownloaderService_.class, intent).create().handleIntent();
	}

	private boolean opensSearch(SplashScreenActivity_ activity) {
		Intent next = shadowOf(activity).peekNextStartedActivity();
		return next != null && next.getComponent().getClassName().equals(SearchActivity_.class.getName())
				&& activity.isFinishing();
	}

	private String status(SplashScreenActivity_ activity) {
		return activity.statusText.getText().toString();
	}

	@Test
	public void firstLaunchReadsDescriptorDownloadsAndOpensSearch() throws Exception {
		SplashScreenActivity_ activity = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_descriptor_processed", false));
		assertEquals(app.getString(R.string.downloading_res), status(activity));
		DownloadUrlManagerSingleton.getInstance(app).addUrlsForLicense(
				new HashSet<String>(Arrays.asList(url("/a.png"), url("/b.png"))), null, 1L);

		startDownloadService();

		settle(() -> opensSearch(activity));
		assertEquals(String.format(app.getString(R.string.downloading_progress_percentage), 100), status(activity));
		assertTrue(new File(app.getExternalCacheDir(), UrlUtils.replaceUnsafeChars(url("/b.png"))).isFile());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_assets_loaded", false));
	}

	@Test
	public void secondLaunchOpensSearchAtOnce() throws Exception {
		SplashScreenActivity_ first = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
		startDownloadService();
		settle(() -> opensSearch(first));

		SplashScreenActivity_ second = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();

		assertTrue(opensSearch(second));
	}

	@Test
	public void invalidDescriptorShowsItsTextAndTheErrorSign() throws Exception {
		ActivityController<SplashScreenActivity_> controller = Robolectric.buildActivity(SplashScreenActivity_.class).create();
		// the descriptor step reads an asset whose text is not a descriptor
		controller.get().descriptorLoader = new AssetSelector() {
			{
				eventManager = ApplicationSettings.getInstance(app);
			}

			@Override
			public void loadDescriptor(Context context, String assetPath) {
				super.loadDescriptor(context, "data/coloring.png");
			}
		};
		SplashScreenActivity_ activity = controller.start().resume().visible().get();
		settle(() -> activity.errorView.getVisibility() == View.VISIBLE);

		assertEquals(app.getString(R.string.downloading_invalid_descriptor), status(activity));
		assertEquals(View.GONE, activity.loadingView.getVisibility());
	}

	@Test
	public void serviceThatNeverStartsShowsItsError() throws Exception {
		SplashScreenActivity_ activity = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();

		settle(() -> activity.errorView.getVisibility() == View.VISIBLE);

		assertEquals(app.getString(R.string.resource_service_start_failed), status(activity));
	}

	@Test
	public void failedDownloadShowsTheErrorAndATapOnTheSignRetries() throws Exception {
		failing = true;
		SplashScreenActivity_ activity = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
		DownloadUrlManagerSingleton.getInstance(app).addUrlsForLicense(new HashSet<String>(Arrays.asList(url("/a.png"))), null, 1L);
		startDownloadService();
		settle(() -> activity.errorView.getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.downloading_failed), status(activity));

		failing = false;
		activity.errorView.performClick();

		settle(() -> opensSearch(activity));
	}
}
