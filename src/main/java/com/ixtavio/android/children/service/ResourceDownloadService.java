/*
 * Downloads pending resource URLs into the file cache once an ASSET_READY_TO_DOWNLOAD event
 * arrives. Handling an intent only registers the service as an event listener. The download then
 * runs inside onEvent: it walks the queue from downloadUrlManager, marks each URL downloaded or
 * failed, and sends progress, failure and completion events through the same event manager. A
 * static flag keeps a second run from starting while one is underway.
 */
package com.ixtavio.android.children.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ixtavio.android.children.application.events.EventListener;
import com.ixtavio.android.children.application.events.EventManager;
import com.ixtavio.android.children.application.events.EventManager.EventType;
import com.ixtavio.android.children.data.sql.dao.DownloadUrlManager;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.DownloadUrl;
import com.ixtavio.android.children.file.FileCache;
import com.ixtavio.android.children.utils.UrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ResourceDownloadService extends IntentService implements EventListener {

	/**
	 * Static, so the guard covers every instance of the service in the process.
	 */
	private static boolean downloading = false;
	protected static boolean running = false;

	protected EventManager eventManager;
	protected FileCache fileCache;
	protected DownloadUrlManager downloadUrlManager;

	public ResourceDownloadService() {
		super("ResDownloaderSvc");
	}

	@Override
	public void onDestroy() {
		Log.d("ResDownloaderSvc", "Destroy");
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d("ResDownloaderSvc", "Starting");
		// Downloads start only from onEvent, not directly from the intent.
		eventManager.addListener(this);
		running = true;
	}

	/**
	 * Records the outcome with downloadUrlManager before returning it, so a failed URL is marked
	 * failed even though the caller stops at that point.
	 */
	protected boolean downloadUrl(DownloadUrl downloadUrl) {
		Log.v("ResDownloaderSvc", "Downloading: " + downloadUrl.toString());
		boolean downloaded = false;
		if (!downloadFile(downloadUrl.getUrl())) {
			downloaded = false;
			Log.w("ResDownloaderSvc", "[CONTENT] failed to download resource " + downloadUrl);
			downloadUrlManager.markFailed(downloadUrl);
		}
		else {
			downloaded = true;
			downloadUrlManager.markDownloaded(downloadUrl);
		}
		return downloaded;
	}
	
	
	/**
	 * Returns true only when the URL passes isValidUrl, the server answers exactly 200 and the
	 * body is written without an IOException; anything else returns false.
	 */
	private boolean downloadFile(String url){
		
		boolean downloaded = false;
		
		Log.i("ResDownloaderSvc", "downloading : " + url);
		InputStream is = null;
		
		if(UrlUtils.isValidUrl(url)){
			
			if( url.contains( " " ) )
            {
             Log.i("ResDownloaderSvc", "path.contains espace" );
                url = url.replaceAll( " ", "%20" );
            }
			
		     HttpClient httpclient = new DefaultHttpClient();
		        HttpGet httpget = new HttpGet( url );
		        Log.d("ResDownloaderSvc", httpget.toString());
		        HttpResponse response;
		        try
		        {
		            response = httpclient.execute( httpget );
		            Log.d("ResDownloaderSvc", response.toString());
		            // An error page is neither cached nor counted as downloaded.
		            if (response.getStatusLine().getStatusCode() == 200) {
		                is = response.getEntity().getContent();
		                // toLocalPath gets the URL after its spaces were encoded.
		                // ResourceManager.toCacheKey also encodes spaces before building its key.
		                FileCache.writeStream(fileCache.getFile(toLocalPath(url)), is);
		                downloaded = true;
		            }
		        }
		        catch ( IOException e )
		        {
		        	Log.d("ResDownloaderSvc", String.valueOf(e.getMessage()));
		        }
		        finally
		        {
		        	// Runs on success, on a non-200 answer and on IOException alike, and releases
		        	// the client's connections.
		        	httpclient.getConnectionManager().shutdown();
		        }
		}
		else{
			Log.w("DownloadUrlService", "Cant download Alfresco Resource");
	       	}      
			return downloaded;
	}

	public void downloadAssets(Boolean startApplication) {
		downloading = true;
		try {
			Queue<DownloadUrl> downloadUrls = downloadUrlManager.getPendingUrls();
			Log.v("ResDownloaderSvc", "Downloading assets with " + downloadUrls.size() + " urls");
			// Example with 5 URLs: progress events go out after the 2nd and 4th, with 2*100/5 = 40
			// and 4*100/5 = 80. No 100 is sent; ASSET_DOWNLOADED marks the end. An empty queue
			// skips the loop, so a step of 0 is never a divisor.
			int progress = 1;
			int step = downloadUrls.size();
			DownloadUrl url = downloadUrls.poll();
			while (url != null) {
				if (!downloadUrl(url)) {
					this.eventManager.dispatchEvent(EventType.ASSET_DOWNLOAD_FAILED);
					// Stops the whole run at the first failure; URLs still in the queue are not
					// tried in this run.
					return;
				}
				if(progress%2==0)
				{
					int p = progress*100/step;		
					this.eventManager.dispatchEvent(EventType.ASSET_DOWNLOAD_PROGRESS,p,"ResourceDownloaderService");
				}
				progress++;
				url = downloadUrls.poll();
			}
			this.eventManager.dispatchEvent(EventType.ASSET_DOWNLOADED, startApplication, "ResDownloaderSvc");
		} finally {
			// Also reset when a download throws, or every later ready event would be ignored.
			downloading = false;
		}
	}

	private String toLocalPath(String url) {

		if (UrlUtils.isValidUrl(url))
			return UrlUtils.replaceUnsafeChars(url);
		else
			return UrlUtils.lastPathSegment(url);
	}

	@Override
	public void onEvent(EventType event, Object data) {
		switch (event) {
		case ASSET_READY_TO_DOWNLOAD:
			Log.d("ResDownloaderSvc", "[EVENT] received " + event.toString());
			if (!downloading){
				// data must be a Boolean or null; any other type throws ClassCastException here.
				downloadAssets((Boolean) data);
			}
			break;
		default:
			break;
		}
	}

	public static boolean isRunning() {
		return running;
	}

}
