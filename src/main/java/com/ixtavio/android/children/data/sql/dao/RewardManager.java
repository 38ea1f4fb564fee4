package com.ixtavio.android.children.data.sql.dao;

import android.database.Cursor;

import com.ixtavio.android.children.data.sql.greenDaoGenerated.Reward;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.UserRewardLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.RewardDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.UserRewardLinkDao;

import java.util.List;
import java.util.Set;

/**
 * ManagerClass for Rewards
 */
public class RewardManager extends BaseDao {

	public RewardManager() {
	}

	/**
	 * save a reward in the database.
	 * 
	 * @param reward.
	 */
	public void saveReward(Reward reward) {
		// A reward with an existing key is replaced.
		getWriteDaoSession().getRewardDao().insertOrReplace(reward);
	}

	/**
	 * save a bunch of rewards in the database.
	 * 
	 * @param rewards : to be saved.
	 */
	public void saveRewards(List<Reward> rewards) {
		getWriteDaoSession().getRewardDao().insertOrReplaceInTx(rewards);
	}

	/**
	 * Search for the rewards not associated to a course or a folder.
	 */
	public List<Reward> getGlobalRewards() {
		// global are not associated to a courseId nor a folderId.
		return getReadDaoSession().getRewardDao().queryBuilder()//
				.where(RewardDao.Properties.CourseId.isNull(),//
						RewardDao.Properties.FolderId.isNull())//
				.list();
	}

	/**
	 * Saves, in one transaction, the given reward links whose reward is not won yet.
	 * 
	 * @param links
	 *            : rewards to be saved
	 */
	public void replaceUserRewardLinks(Set<UserRewardLink> links) {
		// All links go through one write transaction; an exception from the replacer propagates
		// and rolls back every link in the set.
		getWriteDaoSession().runInTx(new RewardLinkReplacer(this, links));
	}

	/**
	 * Find if a specified reward is won by the user.
	 * 
	 * @param rewardId
	 * @return true if reward have been won.
	 */
	public boolean hasUserRewardLink(Long rewardId) {
		// True as soon as one link exists for the reward, whatever its date.
		List<UserRewardLink> links = getReadDaoSession().getUserRewardLinkDao().queryBuilder()//
				.where(UserRewardLinkDao.Properties.RewardId.eq(rewardId))//
				.list();
		return (links != null && links.size() > 0);
	}

	/**
	 * Get all the user rewards.
	 */
	public List<UserRewardLink> getAllUserRewardLinks() {
		return getReadDaoSession().getUserRewardLinkDao().loadAll();
	}

	/**
	 * Get the course rewards.
	 */
	public List<Reward> getCourseRewards(Long courseId) {
		// Rewards come out sorted by ascending Type.
		return getReadDaoSession().getRewardDao().queryBuilder()//
				.where(RewardDao.Properties.CourseId.eq(courseId))//
				.orderAsc(RewardDao.Properties.Type)//
				.list();
	}

	/**
	 * Get the folder rewards
	 */
	public List<Reward> getFolderRewards(Long folderId) {
		return getReadDaoSession().getRewardDao().queryBuilder()//
				.where(RewardDao.Properties.FolderId.eq(folderId))//
				.orderAsc(RewardDao.Properties.Type)//
				.list();
	}

	/**
	 * Highest reward Type among rewards the user holds a link for. An aggregate always yields one
	 * row, so the 0 default applies only to an empty cursor; with no won reward MAX gives NULL and
	 * the int read comes from Cursor.getInt.
	 */
	public int getMaxRewardType() {
		String request = "SELECT MAX(rew.TYPE) FROM user_reward_link AS ur JOIN reward AS rew ON ur.REWARD_ID = rew._id";
		Cursor cursor = getReadDaoSession().getDatabase().rawQuery(request, null);
		int result = 0;
		if (cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}
}
