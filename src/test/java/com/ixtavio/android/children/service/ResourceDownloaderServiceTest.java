package com.ixtavio.android.children.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.ixtavio.android.children.application.events.ApplicationSettings;
import com.ixtavio.android.children.application.events.EventManager.EventType;
import com.ixtavio.android.children.data.sql.dao.DownloadUrlManager;
import com.ixtavio.android.children.data.sql.dao.DownloadUrlManagerSingleton;
import com.ixtavio.android.children.utils.UrlUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The download service fetching the pending urls from a server on 127.0.0.1 into the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceDownloaderServiceTest {

	private HttpServer server;
	private Context context;
	private ServicesTest.Recorder recorder;

	@Before
	public void setUp() throws Exception {
		ServicesTest.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// the service, created and started as the host would
		ResourceDownloaderService_ service = Robolectric.buildService(ResourceDownloaderService_.class).create().get();
		service.onHandleIntent(new Intent(context, ResourceDownloaderService_.class));
		recorder = new ServicesTest.Recorder();
		ApplicationSettings.getInstance(context).addListener(recorder);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Asks for the download and waits for its last event. */
	private void download(EventType lastEvent) throws InterruptedException {
		ApplicationSettings.getInstance(context).dispatchEvent(EventType.ASSET_READY_TO_DOWNLOAD, Boolean.TRUE, "test");
		for (int wait = 0; wait < 200 && !recorder.types.contains(lastEvent); wait++)
			Thread.sleep(25);
	}

	@Test
	public void downloadsThePendingUrlsIntoTheCache() throws Exception {
		DownloadUrlManager downloadUrls = DownloadUrlManagerSingleton.getInstance(context);
		downloadUrls.addUrlsForLicense(new HashSet<String>(Arrays.asList(url("/a.png"), url("/b.png"))), null, 1L);

		download(EventType.ASSET_DOWNLOADED);

		assertEquals(Arrays.asList(EventType.ASSET_READY_TO_DOWNLOAD, EventType.ASSET_DOWNLOAD_PROGRESS,
				EventType.ASSET_DOWNLOADED), recorder.types);
		assertEquals(Arrays.<Object> asList(Boolean.TRUE, 100, Boolean.TRUE), recorder.data);
		File cached = new File(context.getExternalCacheDir(), UrlUtils.replaceUnsafeChars(url("/b.png")));
		assertArrayEquals("/b.png".getBytes("UTF-8"), Files.readAllBytes(cached.toPath()));
		assertTrue(downloadUrls.getPendingUrls().isEmpty());
		assertEquals(2, downloadUrls.getDownloadedUrls().size());
	}

	@Test
	public void unreachableUrlFailsTheDownload() throws Exception {
		DownloadUrlManager downloadUrls = DownloadUrlManagerSingleton.getInstance(context);
		String unreachable = url("/c.png");
		server.stop(0);
		downloadUrls.addUrlsForLicense(new HashSet<String>(Arrays.asList(unreachable)), null, 1L);

		download(EventType.ASSET_DOWNLOAD_FAILED);

		assertEquals(Arrays.asList(EventType.ASSET_READY_TO_DOWNLOAD, EventType.ASSET_DOWNLOAD_FAILED), recorder.types);
		assertTrue(downloadUrls.getDownloadedUrls().isEmpty());
		assertTrue(downloadUrls.getPendingUrls().peek().getFailed());
	}
}
