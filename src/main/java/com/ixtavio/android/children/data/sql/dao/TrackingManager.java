/*
 * Reads and writes question and puzzle tracking rows. The two query methods keep rows whose end is
 * after a given date and whose course or folder id matches, using matching to turn a null id into
 * an always-false condition, then convert the rows to the shared tracking types.
 * getTotalTrackedTime takes the two latest user reward dates as a time window and sums tracked
 * durations inside it with raw SQL over both tables. The save methods insert or replace one row
 * each.
 */
package com.ixtavio.android.children.data.sql.dao;

import android.database.Cursor;
import android.util.Log;

import com.ixtavio.android.children.data.sql.greenDaoGenerated.PuzzleTracking;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.QuestionTracking;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.UserRewardLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.PuzzleTrackingDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.QuestionTrackingDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.UserRewardLinkDao;
import com.ixtavio.lms.app.mobile.shared.tracking.TrackingPuzzle;
import com.ixtavio.lms.app.mobile.shared.tracking.TrackingQuestion;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * DataAccessObject Class Provides methods to interact with DataBase
 */

public class TrackingManager extends BaseDao {

	public TrackingManager() {
	}

	/**
	 * Get the question trackings ended after the date, for a course or a folder
	 */
	public List<TrackingQuestion> getQuestionTrackings(Long courseId, Long folderId, Long releasedDate) {
		QueryBuilder<QuestionTracking> qb = getReadDaoSession().getQuestionTrackingDao().queryBuilder();
		// The end condition and the course-or-folder disjunction are joined by AND: with courseId
		// 5 and folderId null, only rows with course id 5 that end after releasedDate are
		// returned.
		return QuestionTracking.toTrackingQuestionList(qb.where(QuestionTrackingDao.Properties.End.gt(releasedDate),
				qb.or(matching(QuestionTrackingDao.Properties.CourseId, courseId), matching(QuestionTrackingDao.Properties.FolderId, folderId))).list());
	}

	/**
	 * Get the puzzle trackings ended after the date, for a course or a folder
	 */
	public List<TrackingPuzzle> getPuzzleTrackings(Long courseId, Long folderId, Long releasedDate) {
		QueryBuilder<PuzzleTracking> qb = getReadDaoSession().getPuzzleTrackingDao().queryBuilder();
		return PuzzleTracking.toTrackingPuzzleList(qb.where(PuzzleTrackingDao.Properties.End.gt(releasedDate),
				qb.or(matching(PuzzleTrackingDao.Properties.CourseId, courseId), matching(PuzzleTrackingDao.Properties.FolderId, folderId))).list());
	}

	/**
	 * A null id (RewardService asks for a course without its folder) matches no tracking.
	 */
	private static WhereCondition matching(Property property, Long id) {
		// The literal 0 is placed as is in the WHERE clause and SQLite treats it as false, so when
		// both ids are null the query returns an empty list.
		return id == null ? new WhereCondition.StringCondition("0") : property.eq(id);
	}

	/**
	 * Compute the time tracked between the two last rewards.
	 * 
	 * @return the summed question and puzzle tracking time
	 */
	public int getTotalTrackedTime() {
		List<UserRewardLink> links = getReadDaoSession().getUserRewardLinkDao().queryBuilder().orderDesc(UserRewardLinkDao.Properties.UserRewardDate)
				.limit(2).list();

		long rewardLast = 0L;
		long rewardPrev = 0L;
		// With no reward link the method returns 0 without querying; with one, rewardPrev stays 0,
		// so the window runs from 0 to that reward's date.
		switch (links.size()) {
		case 1:
			rewardLast = links.get(0).getUserRewardDate().getTime();
			break;
		case 2:
			rewardLast = links.get(0).getUserRewardDate().getTime();
			rewardPrev = links.get(1).getUserRewardDate().getTime();
			break;
		default:
			return 0;

		}

		String rawQuery = "SELECT SUM(END - START) FROM question_tracking WHERE END <= %1$d AND START >= %2$d";
		// Both bounds are millisecond times from getTime: with rewards at 1000 and 4000, only rows
		// with START >= 1000 and END <= 4000 are summed.
		rawQuery = String.format(rawQuery, rewardLast, rewardPrev);

		Cursor cursor = getReadDaoSession().getDatabase().rawQuery(rawQuery, null);
		int questionTime = 0;
		if (cursor.moveToFirst()) {
			questionTime = cursor.getInt(0);
		}
		cursor.close();

		rawQuery = "SELECT SUM(END - START) FROM puzzle_tracking WHERE END <= %1$d AND START >= %2$d";
		rawQuery = String.format(rawQuery, rewardLast, rewardPrev);
		cursor = getReadDaoSession().getDatabase().rawQuery(rawQuery, null);
		int puzzleTime = 0;
		if (cursor.moveToFirst()) {
			puzzleTime = cursor.getInt(0);
		}
		cursor.close();
		// The question and puzzle sums are added as ints, in the same unit as the stored START and
		// END values.
		return questionTime + puzzleTime;
	}

	public void savePuzzleTracking(PuzzleTracking puzzleTracking) {
		getWriteDaoSession().getPuzzleTrackingDao().insertOrReplace(puzzleTracking);
		Log.i("TrackingDAO", "Create start : " + puzzleTracking.getStart());
	}

	public void saveQuestionTracking(QuestionTracking questionTracking) {
		getWriteDaoSession().getQuestionTrackingDao().insertOrReplace(questionTracking);
		Log.i("TrackingDAO", "Create start : " + questionTracking.getStart());
	}

}
