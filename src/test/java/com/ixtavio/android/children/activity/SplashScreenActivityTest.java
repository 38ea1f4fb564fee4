/*
 * Tests the splash screen end to end against a local HTTP server that plays the remote resource
 * host: launching runs the descriptor step, the test then starts the download service by hand, and
 * the screen either opens search or shows an error. Each test resets the shared singletons first,
 * so preferences, the download queue and the resource cache start empty. The server counts
 * requests, so tests can tell a cache hit from a download. The `failing` flag and the request path
 * choose how the server answers. The download tests add URLs to the queue after the activity is up
 * and before the service handles its intent.
 */
package com.ixtavio.android.children.activity;

import static com.ixtavio.android.children.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.ixtavio.android.children.TestSupport;
import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.data.sql.dao.DownloadUrlManagerSingleton;
import com.ixtavio.android.children.service.AssetSelector;
import com.ixtavio.android.children.service.ResourceManager;
import com.ixtavio.android.children.service.ResourceManagerService;
import com.ixtavio.android.children.service.ResourceDownloaderService_;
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
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * The splash screen as the manifest starts it, with the download service started as the host would;
 * the resource cache the screens read through.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	private Application app;
	/**
	 * Bound to an ephemeral loopback port in setUp and stopped after each test; url() reads the
	 * port it actually got.
	 */
	private HttpServer server;
	/** While set, the server drops every request, so downloads fail. */
	private volatile boolean failing;
	/**
	 * Atomic because the handler runs on the server's own thread while the test thread resets and
	 * reads it.
	 */
	private final AtomicInteger requests = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		app = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port, and backlog 0 asks for the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Every request is counted, the dropped ones included, before the failure check.
			requests.incrementAndGet();
			if (failing) {
				// Closing with no response headers drops the connection, so the client sees a
				// failed transfer rather than an HTTP status.
				exchange.close();
				return;
			}
			// Every successful body is these five bytes, which is what the cache test reads back.
			byte[] body = "image".getBytes("UTF-8");
			String path = exchange.getRequestURI().getPath();
			// "/missing..." is not found; "/cut..." announces more than it sends, and the server
			// hangs up on the error that closing the short body raises
			exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, path.startsWith("/cut") ? 100 : body.length);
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
		// Only takes the intent the activity queued; nothing runs until the service below is built
		// and handles it.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(ResourceDownloaderService_.class.getName(), intent.getComponent().getClassName());
		// Runs onHandleIntent on the calling thread, so the downloads are attempted before this
		// returns.
		Robolectric.buildIntentService(ResourceDownloaderService_.class, intent).create().handleIntent();
	}

	/**
	 * Counts as opening search only if the splash has also called finish, not merely started the
	 * next activity.
	 */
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
		// Runs the tasks the activity posted to the main looper, so the descriptor step has run
		// before the preferences are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_descriptor_processed", false));
		assertEquals(app.getString(R.string.downloading_res), status(activity));
		// Added only after launch, so the service finds them in the pending queue; one URL holds a
		// space to exercise unsafe characters.
		DownloadUrlManagerSingleton.getInstance(app).addUrlsForLicense(
				new HashSet<String>(Arrays.asList(url("/a.png"), url("/b c.png"))), null, 1L);

		startDownloadService();

		// The download reports progress on other threads, so the test waits for the screen instead
		// of asserting at once.
		waitUntil(() -> opensSearch(activity));
		assertEquals(String.format(app.getString(R.string.downloading_progress_percentage), 100), status(activity));
		// the screens find the downloaded resources in the cache
		requests.set(0);
		assertNotNull(ResourceManagerService.getInstance(app).getResourceUri(url("/b c.png")));
		assertEquals(0, requests.get());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_assets_loaded", false));
		assertTrue(DownloadUrlManagerSingleton.getInstance(app).getPendingUrls().isEmpty());
	}

	@Test
	public void notFoundIsAFailedDownloadAndNothingIsCached() throws Exception {
		SplashScreenActivity_ activity = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
		DownloadUrlManagerSingleton.getInstance(app).addUrlsForLicense(new HashSet<String>(Arrays.asList(url("/missing.png"))), null, 1L);
		startDownloadService();
		// A 404 ends the same way as a dropped connection: the error sign shows and the entry
		// stays queued.
		waitUntil(() -> activity.errorView.getVisibility() == View.VISIBLE);
		assertTrue(DownloadUrlManagerSingleton.getInstance(app).getPendingUrls().peek().getFailed());
		// The cache file name is the URL passed through replaceUnsafeChars, so no file under that
		// name means nothing partial was kept.
		assertFalse(new File(app.getExternalCacheDir(), UrlUtils.replaceUnsafeChars(url("/missing.png"))).exists());
	}

	@Test
	public void resourcesAreCachedWholeUnderThePathAskedFor() throws Exception {
		ResourceManager resources = ResourceManagerService.getInstance(app);
		// a page not found, a body cut short and a stray '%' give no resource and leave no file
		for (String path : new String[] { url("/missing.png"), url("/cut.png"), "http://h/100%.png" }) {
			assertNull(resources.getResourceUri(path));
			// The cache key doubles as the failure message, so a leftover file is named in the
			// report.
			assertFalse(resources.toCacheKey(path), new File(app.getExternalCacheDir(), resources.toCacheKey(path)).exists());
		}
		// of alternatives one is fetched whole, then found again without a download
		requests.set(0);
		// Two URLs joined by "__" are alternatives; the count of 1 after two lookups means only
		// one was fetched and the second lookup was a cache hit.
		String alternatives = url("/x.png") + "__" + url("/y.png");
		Uri uri = resources.getResourceUri(alternatives);
		// Reading the five bytes back shows the whole body was stored, unlike the cut response
		// above.
		assertEquals("image", new String(Files.readAllBytes(new File(uri.getPath()).toPath()), StandardCharsets.UTF_8));
		assertEquals(uri, resources.getResourceUri(alternatives));
		assertEquals(1, requests.get());
	}

	@Test
	public void secondLaunchOpensSearchAtOnce() throws Exception {
		SplashScreenActivity_ first = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
		startDownloadService();
		waitUntil(() -> opensSearch(first));

		// Nothing is queued or started for this launch; what the first launch stored within this
		// test is enough for it to go straight on.
		SplashScreenActivity_ second = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();

		assertTrue(opensSearch(second));
	}

	@Test
	public void startUpServicesWithoutCrashReportingReportTheScreenAndTheAppEvents() throws Exception {
		// acra is "false": the application was created without a crash-reporting session
		assertTrue(ShadowLog.getLogsForTag("Mint").isEmpty());

		SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
		startDownloadService();
		waitUntil(() -> opensSearch(splash));
		// Only the first "AppEventsLogger" entry is checked, and it must name this application's
		// package.
		assertEquals("activateApp " + app.getPackageName(), ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);

		// A second screen is built only to check that screen views reach the tracker log.
		Robolectric.buildActivity(WorkToDoActivity_.class).setup();
		assertEquals("/WorkToDo {&t=screenview}", ShadowLog.getLogsForTag("Tracker").get(0).msg);
	}

	@Test
	public void invalidDescriptorShowsItsTextAndTheErrorSign() throws Exception {
		// Only created, not started, so the descriptor loader can be swapped before start runs the
		// descriptor step.
		ActivityController<SplashScreenActivity_> controller = Robolectric.buildActivity(SplashScreenActivity_.class).create();
		// the descriptor step reads an asset whose text is not a descriptor
		controller.get().descriptorLoader = new AssetSelector() {
			{
				// Built directly rather than injected, so the anonymous subclass sets its event
				// manager itself in an instance initializer.
				eventManager = ApplicationEventManager.getInstance(app);
			}

			@Override
			public void loadDescriptor(Context context, String assetPath) {
				// Ignores the requested path and reads an image asset, whose bytes cannot parse as
				// a descriptor.
				super.loadDescriptor(context, "data/coloring.png");
			}
		};
		SplashScreenActivity_ activity = controller.start().resume().visible().get();
		waitUntil(() -> activity.errorView.getVisibility() == View.VISIBLE);

		assertEquals(app.getString(R.string.downloading_invalid_descriptor), status(activity));
		assertEquals(View.GONE, activity.loadingView.getVisibility());
	}

	@Test
	public void serviceThatNeverStartsShowsItsError() throws Exception {
		// The started service intent is never handled here, so the screen waits for a service that
		// never starts.
		SplashScreenActivity_ activity = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();

		waitUntil(() -> activity.errorView.getVisibility() == View.VISIBLE);

		assertEquals(app.getString(R.string.resource_service_start_failed), status(activity));
	}

	@Test
	public void failedDownloadShowsTheErrorAndATapOnTheSignRetries() throws Exception {
		// Set before launch so the very first download attempt is dropped.
		failing = true;
		SplashScreenActivity_ activity = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
		DownloadUrlManagerSingleton.getInstance(app).addUrlsForLicense(new HashSet<String>(Arrays.asList(url("/a.png"))), null, 1L);
		startDownloadService();
		waitUntil(() -> activity.errorView.getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.downloading_failed), status(activity));
		assertTrue(DownloadUrlManagerSingleton.getInstance(app).getPendingUrls().peek().getFailed());

		failing = false;
		// The test does not start the service again; tapping the sign alone must retry and, with
		// the server answering again, reach search.
		activity.errorView.performClick();

		waitUntil(() -> opensSearch(activity));
	}
}
