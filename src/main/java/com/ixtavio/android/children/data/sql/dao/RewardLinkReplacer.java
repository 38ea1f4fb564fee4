/*
 * Replaces stored user reward links inside a write transaction, as handed to runInTx by
 * RewardManager.replaceUserRewardLinks, leaving untouched any reward that already has a link.
 */
package com.ixtavio.android.children.data.sql.dao;

import com.ixtavio.android.children.data.sql.greenDaoGenerated.UserRewardLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.UserRewardLinkDao;

import java.util.Set;

/* default */class RewardLinkReplacer implements Runnable {
	@SuppressWarnings("rawtypes")
	final Set links;
	final RewardManager rewardManager;

	RewardLinkReplacer(RewardManager rewardManager, Set links) {
		this.rewardManager = rewardManager;
		this.links = links;
	}

	@Override
	public void run() {
		for (Object obj : links) {
			// Every element of the raw set must be a UserRewardLink; any other type throws
			// ClassCastException and ends the run.
			UserRewardLink link = (UserRewardLink) obj;
			if (!rewardManager.hasUserRewardLink(link.getRewardId())) {
				// delete old entries
				rewardManager.getWriteDaoSession().getUserRewardLinkDao()//
						.queryBuilder()//
						.where(UserRewardLinkDao.Properties.RewardId.eq(link.getRewardId()))//
						.buildDelete()//
						.executeDeleteWithoutDetachingEntities();

				// insert updated entries
				rewardManager.getWriteDaoSession().getUserRewardLinkDao().insert(link);
			}
		}
	}
}
