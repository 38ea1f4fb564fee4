package com.ixtavio.android.children.data.sql.dao;

import android.util.Log;

import com.ixtavio.android.children.data.sql.greenDaoGenerated.DownloadUrl;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.DownloadUrlDao;

import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

/**
 * ManagerClass for DownloadUrl
 */

public class DownloadUrlManager extends BaseDao {

	public DownloadUrlManager() {
	}

	/**
	 * Returns the DownloadUrls waiting for download that are not attached to a course.
	 * 
	 * @return PriorityQueue<DownloadUrl> : the urls still to be downloaded.
	 */
	public Queue<DownloadUrl> getPendingUrls() {
		// The queue orders urls by DownloadUrl's natural ordering, so DownloadUrl has to be
		// Comparable for add to succeed.
		Queue<DownloadUrl> pendingUrls = new PriorityQueue<DownloadUrl>();
		// Only urls not yet downloaded and not tied to a course are returned; urls that have a
		// course id never appear here.
		for (DownloadUrl url : getReadDaoSession().getDownloadUrlDao().queryBuilder()//
				.where(DownloadUrlDao.Properties.Downloaded.eq(false),//
						DownloadUrlDao.Properties.CourseId.isNull())//
				.list()) {
			pendingUrls.add(url);
		}
		return pendingUrls;
	}

	/**
	 * Returns the already downloaded DownloadUrls
	 * 
	 */
	public List<DownloadUrl> getDownloadedUrls() {
		return getReadDaoSession().getDownloadUrlDao().queryBuilder()//
				.where(DownloadUrlDao.Properties.Failed.eq(false),//
						DownloadUrlDao.Properties.Downloaded.eq(true))//
				.list();
	}

	/**
	 * Add a list of new download urls to the databases.
	 * 
	 * @param urls
	 * @param courseId
	 * @param folderId
	 */
	public void addUrlsForLicense(Set<String> urls, Long courseId, Long folderId) {
		// contains and removeAll below rely on DownloadUrl.equals to match a new url with an
		// already downloaded one.
		List<DownloadUrl> downloaded = getDownloadedUrls();
		List<DownloadUrl> toDownload = DownloadUrl.toDownloadList(urls, courseId, folderId);

		Log.d("DownloadUrlDAO", "to add " + toDownload.size() + " urls for license " + courseId);

		// Every downloaded url is written back below, even when none matched the new set.
		for (DownloadUrl url : downloaded) {
			if (toDownload.contains(url)) {
				// the url have been downloaded so the use counter is incremented
				url.incrementUse();
			}
		}
		// Updating the usage counter
		getWriteDaoSession().getDownloadUrlDao().updateInTx(downloaded);
		// removing already downloaded urls from the pending downloads.
		toDownload.removeAll(downloaded);

		// Only urls not already downloaded reach this insert; a row with the same key is replaced,
		// not duplicated.
		getWriteDaoSession().getDownloadUrlDao().insertOrReplaceInTx(toDownload);

		Log.d("DownloadUrlDAO", "Added " + toDownload.size() + " urls for license " + courseId);
	}

	/**
	 * Marks the url as downloaded and sets the "failed" state to false.
	 * 
	 * @param downloadUrl
	 */
	public void markDownloaded(DownloadUrl downloadUrl) {
		// Downloaded and failed are kept opposite here and in markFailed. Errors are logged and
		// swallowed here, while markFailed lets them reach the caller.
		try {
			downloadUrl.setDownloaded(true);
			downloadUrl.setFailed(false);
			getWriteDaoSession().getDownloadUrlDao().insertOrReplaceInTx(downloadUrl);
			Log.d("DownloadUrlDAO", "url " + downloadUrl.getUrl() + " is downloaded");
		} catch (Exception e) {
			Log.e("DownloadUrlDAO", "url " + downloadUrl.getUrl() + " not saved as downloaded", e);
		}

	}

	/**
	 * Marks the url as failed and sets the "downloaded" state to false.
	 * 
	 * @param downloadUrl
	 */
	public void markFailed(DownloadUrl downloadUrl) {
		downloadUrl.setFailed(true);
		downloadUrl.setDownloaded(false);
		getWriteDaoSession().getDownloadUrlDao().insertOrReplace(downloadUrl);

	}

}
