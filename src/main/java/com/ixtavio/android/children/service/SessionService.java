/*
 * Records finished questions and puzzles through the tracking manager and reads them back for a
 * course or folder. A save builds a tracking row from a null id, the course and folder ids of the
 * material's tree path, the start and end times, and whether the answer was right. A read merges
 * question and puzzle trackings into one sorted set.
 */
package com.ixtavio.android.children.service;

import com.ixtavio.android.children.data.sql.dao.TrackingManager;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.PuzzleTracking;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.QuestionTracking;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PuzzleLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.QuestionLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.TeachingMaterialLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.TreePathLite;
import com.ixtavio.lms.app.mobile.shared.tracking.TrackingParent;

import java.util.TreeSet;

/**
 * The child's working sessions: the tasks done, when, and whether they were right. trackingManager
 * is assigned by SessionServiceSingleton.
 */
public class SessionService {

	protected TrackingManager trackingManager;

	/**
	 * Time spent on tasks between the two last rewards won.
	 */
	public int getTimeSpent() {
		return trackingManager.getTotalTrackedTime();
	}

	/**
	 * The question and puzzle trackings of the course or the folder ended after since, in time
	 * order.
	 */
	public TreeSet<TrackingParent> getTrackingParents(Long courseId, Long folderId, long since) {
		// The TreeSet orders both kinds of tracking together by TrackingParent's natural order.
		// When two trackings compare equal, only the first one added is kept.
		TreeSet<TrackingParent> trackingParents = new TreeSet<TrackingParent>();
		trackingParents.addAll(trackingManager.getQuestionTrackings(courseId, folderId, since));
		trackingParents.addAll(trackingManager.getPuzzleTrackings(courseId, folderId, since));
		return trackingParents;
	}

	/**
	 * Records a finished question or puzzle, placed by its tree path, with its start and end times
	 * in milliseconds. Other materials are not tracked.
	 */
	public void saveTracking(TeachingMaterialLite material, boolean correct, long start, long end) {
		// Read before the type test, but used only for questions and puzzles, so other materials
		// never need a tree path.
		TreePathLite treePath = material.getTreePath();
		if (material instanceof QuestionLite) {
			// The row gets a null id, as for a row that has not been stored yet; the course and
			// folder come from the tree path.
			trackingManager.saveQuestionTracking(new QuestionTracking(null, treePath.getCourseId(), treePath.getFolderId(), start, end, correct));
		} else if (material instanceof PuzzleLite) {
			trackingManager.savePuzzleTracking(new PuzzleTracking(null, treePath.getCourseId(), treePath.getFolderId(), start, end, correct));
		}
	}
}
