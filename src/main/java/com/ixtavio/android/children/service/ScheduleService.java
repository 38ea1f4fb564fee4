/*
 * Fills an empty schedule table with the next batch of assets, and removes a schedule entry when
 * its asset's task ends. scheduleNextAssets works out the current folder and course from the
 * content mode and finds the first reward the user does not own yet. That reward's task count and
 * draw mode decide how many asset links are picked and how they are picked. Each picked link is
 * then written as its own schedule row through the schedule manager. None of the fields is set
 * here, so they must be assigned before any method runs.
 */
package com.ixtavio.android.children.service;

import android.content.Context;
import android.util.Log;

import com.ixtavio.android.children.application.CapicoMobileApplication;
import com.ixtavio.android.children.application.ContentType;
import com.ixtavio.android.children.application.events.EventManager;
import com.ixtavio.android.children.data.sql.dao.AssetDao;
import com.ixtavio.android.children.data.sql.dao.CourseDaoBase;
import com.ixtavio.android.children.data.sql.dao.FolderManager;
import com.ixtavio.android.children.data.sql.dao.RewardManager;
import com.ixtavio.android.children.data.sql.dao.ScheduleManager;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.FolderCourseLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Reward;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Schedule;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.UserRewardLink;
import com.ixtavio.android.children.network.ConnectivityChecker;
import com.ixtavio.android.children.pairs.LongRange;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.TeachingMaterialLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ScheduleService {
	protected EventManager 			eventManager;
	protected ScheduleManager 		scheduleDao;
	protected CourseDaoBase 			teachingMaterialDao;
	protected AssetDao 			assetDao;
	protected FolderManager 			folderCourseDao;
	protected RewardManager 		userRewardDao;
	protected ConnectivityChecker 	connectivityChecker;
	protected Context 				context;
	protected RewardService 		rewardService;
	protected ProgressService 		progressService;
	protected SessionService 		sessionService;
	protected AssetSelector 		assetSelector;

	/**
	 * Empty hook. ScheduleServiceImpl calls it once all fields are assigned, so an override can
	 * rely on them.
	 */
	public void initServices() {}

	public void scheduleNextAssets() {
		// Runs only when no schedule row is left, so calling it while assets are still scheduled
		// adds nothing.
		if (getAllSchedules().isEmpty()) {
			// folderId starts at 0 and courseId at null. The folder branch keeps courseId null,
			// and getRewards receives that null there too.
			Long folderId 			= 0L;
			Long courseId 			= null;
			List<Reward> rewards	= null;
			
			// In Folder mode, get the rewards linked to the default folder
			if (ContentType.FOLDER.equals(CapicoMobileApplication.getContentType())) {
				folderId 	= this.folderCourseDao.findDefaultFolderId();
				rewards = this.rewardService.getRewards(null, folderId);
				Log.d("ScheduleService", String.format("Found %1$d rewards for folderId %2$d", (rewards != null ? rewards.size() : -1), folderId));
			// In Course mode, get the rewards linked to course
			} else {
				// Course mode takes both the folder and the course from the first folder-course
				// link, which must exist because its getters are called without a check.
				FolderCourseLink folderCourse = this.folderCourseDao.getFirstFolderCourseLink();
				folderId 	= folderCourse.getFolderId();
				courseId 	= folderCourse.getCourseId();
				rewards = this.rewardService.getRewards(courseId, folderId);
				Log.d("ScheduleService", String.format("Found %1$s rewards for courseId %2$d and folderId %3$d", (rewards != null ? rewards.size() : -1), courseId,folderId));
			}
			
			// get all userRewardLinks and pick the last one
			List<UserRewardLink> userRewardLinks = this.userRewardDao.getAllUserRewardLinks();
			// The last link only tells whether the user holds any reward at all. Its own value is
			// not read further.
			UserRewardLink lastObtainedReward = userRewardLinks != null && !userRewardLinks.isEmpty() ? userRewardLinks.get(userRewardLinks.size() - 1) : null;
			
			// collect the rewards the user doesn't own yet
		
			List<Reward> nextRewards = new ArrayList<Reward>();
			
			// With no owned reward, every reward qualifies and the per-reward ownership lookups
			// are skipped. For example, rewards A, B and C with only A owned give nextRewards B
			// and C.
			if (lastObtainedReward == null && rewards != null) {
				nextRewards.addAll(rewards);
				
			} else if (rewards != null) {
				for (Reward reward : rewards) {
					if (!this.userRewardDao.hasUserRewardLink(reward.getId())) {
						nextRewards.add(reward);
					}
				}
			}
			
			// If we've already won all rewards, schedule a default batch of assets.
			Integer assetCountToFetch 	= 10;
			// Draw mode 0 picks random links. It stays 0 when every reward is owned, which gives
			// ten random links.
			int drawMode 				= 0 ;
			if (nextRewards.isEmpty()) {
				assetCountToFetch 			= 10;
				Log.d("ScheduleService", String.format("User already owns all rewards. Setting assetCountToFetch to %d", assetCountToFetch));
				drawMode = 0 ;
			} else {
				// Otherwise, pick the first of remaining rewards, and set number of assets to this reward's number of assets
				Reward nextReward 			= nextRewards.get(0);
				// The count and mode come from the first unowned reward, in the order getRewards
				// returned them. For example, a reward with task number 4 and draw mode 2 leads to
				// pickWithReplacement(4).
				assetCountToFetch 			= nextReward.getTaskNumber();
				drawMode					= nextReward.getDrawMode();
				Log.d("ScheduleService", String.format("Next reward available. Setting assetCountToFetch to %d", assetCountToFetch));
			}
			

			List<LongRange> assetLinksToSchedule = null;
			
			// Mode 1 picks links in order, within the folder in folder mode or within the course
			// otherwise. Mode 2 picks with replacement. Mode 0 and any unknown mode take random
			// links from the asset DAO.
			switch(drawMode){
				case 0:
					Log.d("ScheduleService", "Draw mode is : DRAW_MODE_RANDOM_NO_REPLACEMENT");
					assetLinksToSchedule = assetDao.getRandomAssetLinks(assetCountToFetch);
					break;
				case 1:
					Log.d("ScheduleService", "Draw mode is : DRAW_MODE_KEEP_ORDER");
					assetLinksToSchedule = (ContentType.FOLDER.equals(CapicoMobileApplication.getContentType())) 
							? this.assetSelector.pickInOrderByFolder(folderId, assetCountToFetch)
							: this.assetSelector.pickInOrderByCourse(courseId, assetCountToFetch);
					break;
				case 2:
					Log.d("ScheduleService", "Draw mode is : DRAW_MODE_RANDOm_WITH_REPLACEMENT");
					assetLinksToSchedule = this.assetSelector.pickWithReplacement(assetCountToFetch);
					break;
				default:
					Log.d("ScheduleService", "Draw mode is : Default");
					assetLinksToSchedule = assetDao.getRandomAssetLinks(assetCountToFetch);
					break;
			}
			
	
			// The picked list is repeated until the count is reached. For example, 3 links with a
			// count of 10 gives 3 whole passes and the first link once more. A null or empty list,
			// or a count of 0, schedules nothing.
			int taskCounter = 0;
			
		// Repeat the picked links until enough assets are scheduled
		while (taskCounter < assetCountToFetch && assetLinksToSchedule != null && !assetLinksToSchedule.isEmpty()) {

					for(LongRange assetLink : assetLinksToSchedule) {
						if (taskCounter >= assetCountToFetch)
							break;

						Log.d("ScheduleService", String.format("Scheduling assetId %1$d for courseId %2$d", assetLink.start, assetLink.end));
						// Each link becomes one schedule row: start goes in as the single asset
						// id, and end goes in as the last argument, which the log above reports as
						// the course id.
						this.scheduleDao.scheduleAssets(Arrays.asList(assetLink.start), 0L, null, 0L, false, assetLink.end);
						taskCounter++;
					}
				}
			}	
		}
	
	/**
	 * Delegates to getFirstSchedule. TaskService treats the result as the schedule currently in
	 * play.
	 */
	public Schedule getLastSchedule() {
		return scheduleDao.getFirstSchedule();
	}
	
	/**
	 * Looks the schedule up by the material's id, so tmToCheck must not be null.
	 */
	public Schedule getScheduleFor(TeachingMaterialLite tmToCheck) {
		return this.scheduleDao.getScheduleForAsset(tmToCheck.getId());
	}
	
	public List<Schedule> getAllSchedules() {
		return scheduleDao.getAllSchedules();
	}

	/**
	 * Expects the event map to hold a TeachingMaterialLite under the key "asset". The matching
	 * schedule row is deleted, and a missing row is only logged, so ending the same asset twice
	 * just logs a warning the second time.
	 */
	public void endSchedule(Map<String, Object> arg) {
		
		// Retrieve the asset from the event arguments
		TeachingMaterialLite tmLite = (TeachingMaterialLite) arg.get("asset");
		
		Log.i("ScheduleService", "endSchedule, tmlite : " + tmLite.toString());

		// Retrieve corresponding schedule and delete it
		Schedule schedule = this.getScheduleFor(tmLite);
		
		if(schedule==null) {
			Log.w("ScheduleService", "schedule == null");

		} else {
			Log.i("ScheduleService", "endSchedule, schedule : " + schedule.toString());
			this.scheduleDao.deleteSchedule(schedule);
		}
	}
	
}
