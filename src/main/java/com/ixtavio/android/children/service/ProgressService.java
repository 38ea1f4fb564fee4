/*
 * Answers the progress screens' questions from the reward and course stores. The star count comes
 * from the user's reward links, and a course is looked up by its id. Only rewardManager and
 * courseDao are read by these methods; the other protected fields are not used here.
 */
package com.ixtavio.android.children.service;

import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.data.sql.dao.CourseDaoBase;
import com.ixtavio.android.children.data.sql.dao.DownloadUrlManager;
import com.ixtavio.android.children.data.sql.dao.FolderManager;
import com.ixtavio.android.children.data.sql.dao.RewardManager;
import com.ixtavio.android.children.network.ConnectivityChecker;
import com.ixtavio.android.children.utils.AppContextHolder;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.CourseLite;

/**
 * The child's progress: stars won and the courses being played. Every field is assigned by
 * CoreServices.
 */
public class ProgressService {

	protected RewardService rewardService;
	protected DataServices dataServices;
	protected CourseDaoBase courseDao;
	protected ResourceManagerService resourceManagerService;
	protected FolderManager folderManager;
	protected ConnectivityChecker connectivityChecker;
	protected ApplicationEventManager eventManager;
	protected DownloadUrlManager downloadUrlManager;
	protected RewardManager rewardManager;
	protected AppContextHolder appContextHolder;
	protected ContentServices contentServices;
	protected AssetSelector assetSelector;

	/**
	 * One star per reward the user holds.
	 */
	public int getStarCount() {
		// Each user reward link counts as one star, so with no links the count is 0.
		return rewardManager.getAllUserRewardLinks().size();
	}

	/**
	 * Null for a null id or an unknown course.
	 */
	public CourseLite getCourse(Long courseId) {
		// Does no lookup of its own: the DAO's answer is returned as it is.
		return courseDao.getCourse(courseId);
	}
}
