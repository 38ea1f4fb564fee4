/*
 * Fills the database from a JSON descriptor bundled in the app's assets, and answers requests for
 * lists of assets to schedule as LongRange pairs of asset id and course id. loadDescriptor parses
 * the file, hands each table's rows to its manager, records the outcome in shared preferences and
 * ends by dispatching DMA_LOADED. The picking methods read course-asset links back through the
 * DAOs: in folder order, in course order, or drawn at random with replacement. All collaborators
 * are injected fields that must be set before any method runs.
 */
package com.ixtavio.android.children.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixtavio.android.children.application.events.EventManager;
import com.ixtavio.android.children.data.sql.dao.AssetDao;
import com.ixtavio.android.children.data.sql.dao.CourseAssetLinkQuery;
import com.ixtavio.android.children.data.sql.dao.CourseDaoBase;
import com.ixtavio.android.children.data.sql.dao.DownloadUrlManager;
import com.ixtavio.android.children.data.sql.dao.FolderManager;
import com.ixtavio.android.children.data.sql.dao.RewardManager;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Answer;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Course;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.CourseAssetLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.FolderCourseLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.FolderLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Piece;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.PieceLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Puzzle;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Question;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Resource;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Reward;
import com.ixtavio.android.children.pairs.LongRange;
import com.ixtavio.android.children.utils.JsonMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Reads the bundled course descriptor into the database and picks the assets to schedule. The
 * fields are assigned by AssetSelectorImpl.
 */
public class AssetSelector {

	protected EventManager eventManager;
	protected AssetDao assetDao;
	protected CourseDaoBase courseDao;
	protected FolderManager folderManager;
	protected RewardManager rewardManager;
	protected DownloadUrlManager downloadUrlManager;
	protected CourseAssetLinkQuery courseAssetLinkQuery;

	/**
	 * One generator per selector, reused by every draw in pickWithReplacement.
	 */
	private final Random random = new Random();

	/**
	 * The descriptor: the rows of each table, with the entities' own fields, and the urls of the
	 * resources to download.
	 */
	public static class Descriptor {
		/**
		 * Each list starts empty, so a table the mapper leaves unfilled is saved as nothing rather
		 * than failing on null.
		 */
		public List<FolderLink> folders = new ArrayList<FolderLink>();
		public List<Course> courses = new ArrayList<Course>();
		public List<FolderCourseLink> folderCourseLinks = new ArrayList<FolderCourseLink>();
		public List<CourseAssetLink> courseAssetLinks = new ArrayList<CourseAssetLink>();
		public List<Question> questions = new ArrayList<Question>();
		public List<Answer> answers = new ArrayList<Answer>();
		public List<Puzzle> puzzles = new ArrayList<Puzzle>();
		public List<Piece> pieces = new ArrayList<Piece>();
		public List<PieceLink> pieceLinks = new ArrayList<PieceLink>();
		public List<Resource> resources = new ArrayList<Resource>();
		public List<Reward> rewards = new ArrayList<Reward>();
		public List<String> downloadUrls = new ArrayList<String>();
	}

	/**
	 * Saves the descriptor asset at assetPath and sets "pref_descriptor_processed". A descriptor
	 * that cannot be read sets "pref_descriptor_invalid" instead and saves nothing. DMA_LOADED is
	 * dispatched either way.
	 */
	public void loadDescriptor(Context context, String assetPath) {
		// Default preferences, so other screens can read both flags under the same keys.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(assetPath);
			// Only IOException is caught. A runtime failure while saving leaves both flags
			// unchanged and skips the event.
			Descriptor descriptor = JsonMapper.mapper.readValue(inputStream, Descriptor.class);
			saveDescriptor(descriptor);
			// Setting invalid to false clears a flag left by an earlier failed load, and commit
			// writes before the event below is sent.
			preferences.edit().putBoolean("pref_descriptor_processed", true)
					.putBoolean("pref_descriptor_invalid", false).commit();
			Log.d("AssetSelector", "Descriptor " + assetPath + " processed");
		} catch (IOException e) {
			Log.e("AssetSelector", "Invalid descriptor " + assetPath, e);
			// The processed flag is left as it was.
			preferences.edit().putBoolean("pref_descriptor_invalid", true).commit();
		} finally {
			// The stream is closed on both paths; a failure to close is only logged and does not
			// change the outcome.
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.d("AssetSelector", "Descriptor stream not closed");
				}
		}
		// Reached after success and after an IOException alike, so listeners hear of both
		// outcomes.
		eventManager.dispatchEvent(EventManager.EventType.DMA_LOADED, "AssetSelector");
	}

	private void saveDescriptor(Descriptor descriptor) {
		// Saves run one after another with no enclosing transaction here, so a failure part-way
		// leaves the earlier tables written. Folders and courses go first, then links, content,
		// resources and rewards.
		folderManager.saveFolders(descriptor.folders);
		courseDao.saveCourses(descriptor.courses);
		courseDao.saveFolderCourseLinks(descriptor.folderCourseLinks);
		courseDao.saveCourseAssetLinks(descriptor.courseAssetLinks);
		assetDao.saveQuestions(descriptor.questions);
		assetDao.saveAnswers(descriptor.answers);
		assetDao.savePuzzles(descriptor.puzzles);
		assetDao.savePieces(descriptor.pieces);
		assetDao.savePieceLinks(descriptor.pieceLinks);
		assetDao.saveResources(descriptor.resources);
		rewardManager.saveRewards(descriptor.rewards);
		// Urls without a course are the ones the download service fetches.
		downloadUrlManager.addUrlsForLicense(new HashSet<String>(descriptor.downloadUrls), null,
				folderManager.findDefaultFolderId());
	}

	/**
	 * The first count assets of the folder's courses, then of its child folders, each in their
	 * Order.
	 */
	public List<LongRange> pickInOrderByFolder(Long folderId, Integer count) {
		List<LongRange> assetLinks = new ArrayList<LongRange>();
		// The result list is shared through the recursion, so every level sees how many assets are
		// already taken.
		addFolderAssets(folderId, count, assetLinks);
		return assetLinks;
	}

	private void addFolderAssets(Long folderId, Integer count, List<LongRange> assetLinks) {
		// Courses linked to this folder come before any child folder, each in the order
		// getFolderCourseLinks returns them.
		for (FolderCourseLink folderCourseLink : folderManager.getFolderCourseLinks(folderId)) {
			if (assetLinks.size() >= count)
				return;
			// Asks each course only for what is still missing: with count 5, a first course of 3
			// assets gives 3, and the next is asked for 2.
			assetLinks.addAll(pickInOrderByCourse(folderCourseLink.getCourseId(), count - assetLinks.size()));
		}
		for (FolderLink childFolder : folderManager.getChildFolders(folderId)) {
			if (assetLinks.size() >= count)
				return;
			// Depth-first: a child's whole subtree is used up before its next sibling. A count of
			// 0 returns an empty list at once.
			addFolderAssets(childFolder.getId(), count, assetLinks);
		}
	}

	/**
	 * The first count assets of the course, in their Order.
	 */
	public List<LongRange> pickInOrderByCourse(Long courseId, Integer count) {
		List<LongRange> assetLinks = new ArrayList<LongRange>();
		// Stops after count ids, so a course with fewer assets returns all of them, in the order
		// of getAssetIdsByCourse.
		for (Long assetId : assetDao.getAssetIdsByCourse(courseId)) {
			if (assetLinks.size() >= count)
				break;
			// Each pair holds the asset id first and the course id second.
			assetLinks.add(new LongRange(assetId, courseId));
		}
		return assetLinks;
	}

	/**
	 * count course-asset links drawn at random, each draw from all links, so one may come back
	 * several times. Empty when there is no link.
	 */
	public List<LongRange> pickWithReplacement(Integer count) {
		List<CourseAssetLink> courseAssetLinks = courseAssetLinkQuery.getCourseAssetLinks();
		List<LongRange> assetLinks = new ArrayList<LongRange>();
		// Returning early avoids nextInt(0), which throws for a zero bound.
		if (courseAssetLinks.isEmpty())
			return assetLinks;
		for (int i = 0; i < count; i++) {
			// Each draw is uniform over all links and independent of the others: with 3 links and
			// count 5, at least one link must repeat.
			CourseAssetLink courseAssetLink = courseAssetLinks.get(random.nextInt(courseAssetLinks.size()));
			assetLinks.add(new LongRange(courseAssetLink.getAssetId(), courseAssetLink.getCourseId()));
		}
		return assetLinks;
	}
}
