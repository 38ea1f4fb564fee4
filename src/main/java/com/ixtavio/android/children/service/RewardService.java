/*
 * Chooses the rewards for the current course or folder and unlocks them from the user's tracking
 * history. getRewards picks course or folder rewards by content type and falls back to the global
 * defaults. unlockRewards scores tracking entries recorded since the last stored reward link
 * against the first rewards still lacking a link. saveRewardLinks stores the unlocked ones and
 * drops links that already exist.
 */
package com.ixtavio.android.children.service;

import android.util.Log;

import com.ixtavio.android.children.application.ContentType;
import com.ixtavio.android.children.application.CapicoMobileApplication;
import com.ixtavio.android.children.data.sql.dao.FolderManager;
import com.ixtavio.android.children.data.sql.dao.RewardManager;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Reward;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.UserRewardLink;
import com.ixtavio.lms.app.mobile.shared.asset.impl.UserRewardLinkDTO;
import com.ixtavio.lms.app.mobile.shared.tracking.TrackingParent;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RewardService {

	protected ProgressService progressService;
	protected SessionService sessionService;
	protected RewardManager rewardManager;
	protected FolderManager folderManager;

	public void saveReward(Reward reward) {
		rewardManager.saveReward(reward);
	}

	/**
	 * In course mode the course's rewards are used, and the folder's only when the course has none
	 * and folderId is set. In any other mode only the folder's rewards are read. A null id for the
	 * active mode is logged and leaves the list null, which ends in the global defaults.
	 */
	public List<Reward> getRewards(Long courseId, Long folderId) {
		List<Reward> rewards = null;

		if (ContentType.COURSE.equals(CapicoMobileApplication.getContentType())) {
			if (courseId != null) {
				rewards = rewardManager.getCourseRewards(courseId);
				// If no rewards found in course
				Log.d("RewardService", String.format("Found %1$d rewards associated with courseId %2$d",
						rewards == null ? -1 : rewards.size(), courseId));
				if (folderId != null && (rewards == null || rewards.isEmpty())) {
					// Fall back to the folder's rewards
					rewards = rewardManager.getFolderRewards(folderId);
					Log.d("RewardService", String.format("Found %1$d rewards associated with folderId %2$d",
							rewards == null ? -1 : rewards.size(), folderId));
				}
			} else
				Log.e("RewardService", "Application was generated from a CourseId, but CourseId is null.");
		} else {
			if (folderId != null) {
				rewards = rewardManager.getFolderRewards(folderId);
				Log.d("RewardService", String.format("Found %1$d rewards associated with folderId %2$d",
						rewards == null ? -1 : rewards.size(), folderId));
			} else
				Log.e("RewardService", "Application was generated from a FolderId, but FolderId is null.");
		}

		if (rewards != null)
			for (Reward r : rewards) {
				// A task number below 1 would give empty or invalid chunks in unlockRewards, so
				// one such reward replaces the whole list with the global defaults.
				if (r.getTaskNumber() < 1) {
					Log.e("RewardService", "Invalid reward with TskNumber < 1: " + r);
					return getDefaultRewards();
				}
			}

		// If no rewards found (course+folder), load the default ones
		if (rewards == null || rewards.isEmpty()) {
			Log.d("RewardService", String.format(
					"No rewards found for courseId %1$d and folderId %2$d. Using default rewards", courseId, folderId));
			rewards = getDefaultRewards();
		}

		return rewards;
	}

	/**
	 * Tracking entries recorded after the last link are taken in chunks of taskNumber. Each chunk
	 * scoring at least rewInfPercent unlocks the first remaining reward. Example: 25 entries with
	 * taskNumber 10 give chunks of 10 and 10; the last 5 are not scored until a whole chunk is there.
	 */
	public void unlockRewards(Long courseId, Long folderId) {
		if (folderId == null && courseId == null)
			return;
		List<UserRewardLinkDTO> unlockedRewardLinks = new ArrayList<UserRewardLinkDTO>();
		List<Reward> rewards = getRewards(courseId, folderId);
		List<UserRewardLink> userRewardLinks = rewardManager.getAllUserRewardLinks();
		List<Reward> remainingReward = new ArrayList<Reward>();
		UserRewardLink lastRew = null;
		if (userRewardLinks != null && !userRewardLinks.isEmpty()) {
			// The last element of that list counts as the newest link. Its date is the cutoff for
			// tracking entries, and 0 is used when there are no links.
			lastRew = userRewardLinks.get(userRewardLinks.size() - 1);
		}

		// With no link, every reward remains. Otherwise only rewards for which hasUserRewardLink
		// returns false are kept, in the order getRewards returned them.
		if (lastRew == null && rewards != null) {
			remainingReward.addAll(rewards);
		} else {
			for (Reward reward : rewards) {
				// check if user already link this reward
				if (!rewardManager.hasUserRewardLink(reward.getId()))
					remainingReward.add(reward);
			}
		}
		Reward currentRew = remainingReward.isEmpty() ? null : remainingReward.get(0);
		if (currentRew != null) {
			Log.d("RewardService", "Trying to get reward: " + currentRew);
			TreeSet<TrackingParent> tracks;
			// The folder filter is dropped only when the target reward belongs to the requested
			// course; otherwise both course and folder ids are passed.
			if (courseId == null || !courseId.equals(currentRew.getCourseId())) 
				tracks = sessionService.getTrackingParents(courseId, folderId,
						lastRew == null ? 0 : lastRew.getUserRewardDate().getTime());
			else
				tracks = sessionService.getTrackingParents(courseId, null, lastRew == null ? 0 : lastRew.getUserRewardDate().getTime());
			// The list copy gives index access for the chunking. Meanwhile tracks shrinks as
			// chunks are consumed, and the loop ends once it is empty.
			List<TrackingParent> trackCollection = new ArrayList<TrackingParent>(tracks);
			Log.d("RewardService", String.format("Tracking parents contain %d elements", trackCollection.size()));

			int index = 0;
			// Consume the tracking entries in chunks of the current reward's task number
			while (!tracks.isEmpty() && currentRew != null
					&& trackCollection.size() - index >= currentRew.getTaskNumber()) {
				Log.d("RewardService", "Tracking size is alright");
				List<TrackingParent> leftTrackingRew = trackCollection.subList(index, Math.min(trackCollection.size(),
						currentRew.getTaskNumber() + index));
				tracks.removeAll(leftTrackingRew);
				index += currentRew.getTaskNumber();
				// Example: 8 correct in a chunk of 10 gives 80.0. With rewInfPercent 80 the reward
				// unlocks; with 85 it does not, and the next chunk is scored for the same reward.
				Float rewPercent = computePercent(countCorrect(leftTrackingRew), currentRew);
				boolean rewUnlocked = rewPercent != null;
				if (rewUnlocked) {
					Log.d("RewardService", "Reward unlocked!");
					// The link date is one millisecond after the current time.
					unlockedRewardLinks.add(new UserRewardLinkDTO("dma", currentRew.getId(), new Timestamp(
							new Date().getTime() + 1), new BigDecimal(rewPercent)));
					remainingReward.remove(currentRew);
					// The next remaining reward's task number sizes the following chunk.
					currentRew = remainingReward.isEmpty() ? null : remainingReward.get(0);
				}
			}
			// then save
			saveRewardLinks(unlockedRewardLinks);
		} else {
			Log.d("RewardService", "Trying to get reward : null... exiting routine");
		}
	}

	/**
	 * Each DTO becomes a link, with a null percent stored as 0. Links equal to existing ones are
	 * removed before the rest go to replaceUserRewardLinks. The returned ids cover every DTO
	 * passed in, including those dropped as already existing.
	 */
	public List<Long> saveRewardLinks(List<UserRewardLinkDTO> listRewLink) {

		Set<UserRewardLink> setUsr = new HashSet<UserRewardLink>();
		Set<UserRewardLink> setUsrExisting = new HashSet<UserRewardLink>();
		List<Long> rewardIds = new ArrayList<Long>();

		setUsrExisting.addAll(rewardManager.getAllUserRewardLinks());

		for (UserRewardLinkDTO rewDto : listRewLink) {
			setUsr.add(new UserRewardLink("dma", rewDto.getUsrRewDate(), rewDto.getUsrRewPercent() == null ? 0
					: rewDto.getUsrRewPercent().floatValue(), false, rewDto.getFkRewId()));
			rewardIds.add(rewDto.getFkRewId());
		}

		setUsr.removeAll(setUsrExisting);

		rewardManager.replaceUserRewardLinks(setUsr);

		return rewardIds;

	}

	/**
	 * Saves five rewards with ids 2 to 6 and returns that same list.
	 */
	public List<Reward> saveDefaultRewards() {
		Log.d("JDOE", "saveDefaultReward");
		List<Reward> rewards = new ArrayList<Reward>();

		rewards.add(new Reward(2l, 2, 80, 1, 100, 0, 10, 2, null, null));
		rewards.add(new Reward(3l, 3, 80, 1, 100, 0, 10, 2, null, null));
		rewards.add(new Reward(4l, 4, 80, 1, 100, 0, 10, 2, null, null));
		rewards.add(new Reward(5l, 5, 80, 1, 100, 0, 10, 2, null, null));
		rewards.add(new Reward(6l, 6, 80, 1, 100, 0, 10, 2, null, null));
		rewardManager.saveRewards(rewards);
		return rewards;
	}

	public List<Reward> getDefaultRewards() {
		Log.d("RewardService", "getDefaultReward");
		return rewardManager.getGlobalRewards();
	}

	/**
	 * Counts entries whose isCorrect is true and returns the count as a Float for the division in
	 * computePercent.
	 */
	private Float countCorrect(List<TrackingParent> trackingParents) {
		Float correct = 0.0f;
		for (TrackingParent trParent : trackingParents) {
			if (trParent.isCorrect())
				correct = correct + 1f;
		}
		return correct;
	}

	/**
	 * Percent is correct divided by the task number times 100, so 7 of 10 gives 70.0. It is
	 * returned only when it reaches rewInfPercent; otherwise null comes back, which unlockRewards
	 * reads as not unlocked.
	 */
	private Float computePercent(Float correct, Reward rew) {
		if (rew != null) {
			Float percent = correct / rew.getTaskNumber() * 100;
			if (rew.getRewInfPercent() <= percent)
				return percent;
		}
		return null;
	}

}
