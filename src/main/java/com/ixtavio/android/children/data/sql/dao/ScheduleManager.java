package com.ixtavio.android.children.data.sql.dao;

import com.ixtavio.android.children.data.sql.greenDaoGenerated.Puzzle;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Question;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Schedule;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.PuzzleDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.QuestionDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.ScheduleDao;

import java.util.List;

public class ScheduleManager extends BaseDao {

	public ScheduleManager() {
	}

	/**
	 * Returns a Schedule for a given assetId.
	 */
	public Schedule getScheduleForAsset(Long assetId) {
		// Several schedules may share an asset; the one with the lowest AssetOrder wins, and
		// limit(1) keeps unique() from throwing.
		return getReadDaoSession().getScheduleDao().queryBuilder().where(ScheduleDao.Properties.AssetId.eq(assetId)).orderAsc(ScheduleDao.Properties.AssetOrder).limit(1)
				.unique();
	}

	/**
	 * Return the Schedule event which will occur first in the queue
	 */
	public Schedule getFirstSchedule() {
		// Returns null when no schedule is stored.
		return getReadDaoSession().getScheduleDao().queryBuilder().orderAsc(ScheduleDao.Properties.AssetOrder).limit(1).unique();
	}

	/**
	 * Get all Schedule event present in the database.
	 */
	public List<Schedule> getAllSchedules() {
		return getReadDaoSession().getScheduleDao().loadAll();
	}

	/**
	 * To be called when new assets have been selected and thus must be scheduled.
	 * 
	 * @param assetIds
	 * @param parentId
	 * @param label
	 * @param defaultDisplayTime
	 * @param repeat
	 * @param profileId
	 */
	public void scheduleAssets(List<Long> assetIds, Long parentId, String label, Long defaultDisplayTime, boolean repeat, Long profileId) {
		// Get the last order for the queue to know where to insert the assets
		Schedule last_schedule = getReadDaoSession().getScheduleDao().queryBuilder().orderDesc(ScheduleDao.Properties.AssetOrder).limit(1).unique();
		// Fetch the order after the last one or set the counter to default: 0
		Long assOrder = (last_schedule == null) ? 0L : Math.max(last_schedule.getAssetOrder() + 1, 0L);
		// A missing default display time counts as 0.
		if (defaultDisplayTime == null) {
			defaultDisplayTime = 0L;
		}
		// an asset without puzzle or question keeps the display time of the previous one
		Long assDisplayTime = defaultDisplayTime;
		for (Long assId : assetIds) {
			// Find the corresponding Puzzle (check display time)
			Puzzle puzzle = getReadDaoSession().getPuzzleDao().queryBuilder().where(PuzzleDao.Properties.Id.eq(assId)).unique();

			// Puzzles are checked first, so an id found in both tables takes the puzzle's display
			// time.
			if (puzzle != null) {
				assDisplayTime = puzzle.getAssDisplayTime();
			} else {
				// Else find the corresponding Question (check display time)
				Question question = getReadDaoSession().getQuestionDao().queryBuilder().where(QuestionDao.Properties.Id.eq(assId)).unique();
				if (question != null) {
					assDisplayTime = question.getAssDisplayTime();
				}
			}

			// Orders follow the current highest order, clamped to at least 0: with a last order
			// of 7, three new assets get 8, 9 and 10. An empty list inserts nothing.
			Schedule sc = new Schedule(assId, 0L, assOrder++, "TEST", parentId, null, label, assDisplayTime, repeat, profileId);
			// Insert in the database
			getWriteDaoSession().getScheduleDao().insertOrReplace(sc);
		}

	}

	/**
	 * Delete a Schedule event from the database.
	 * 
	 * @param schedule
	 */
	public void deleteSchedule(Schedule schedule) {
		getWriteDaoSession().getScheduleDao().delete(schedule);
	}

}
