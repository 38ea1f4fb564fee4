/*
 * Turns stored question and puzzle trackings into the shared TrackingQuestion and TrackingPuzzle
 * types. Both list methods build an empty target per row and fill it through the one copyTo, so
 * the two types stay field-for-field the same.
 */
package com.ixtavio.android.children.data.sql.greenDaoGenerated;

import com.ixtavio.lms.app.mobile.shared.tracking.TrackingParent;
import com.ixtavio.lms.app.mobile.shared.tracking.TrackingPuzzle;
import com.ixtavio.lms.app.mobile.shared.tracking.TrackingQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * QuestionTracking's and PuzzleTracking's own methods (the generated trackings extend this class).
 */
public abstract class TrackingBase {

    public abstract Long getId();
    public abstract Long getStart();
    public abstract Long getEnd();
    public abstract Boolean getCorrect();

    /**
     * Keeps the order and size of the input; an empty list gives an empty list.
     */
    public static List<TrackingQuestion> toTrackingQuestionList(List<QuestionTracking> trackings) {
        List<TrackingQuestion> result = new ArrayList<TrackingQuestion>();
        for (QuestionTracking tracking : trackings) {
            result.add(tracking.copyTo(new TrackingQuestion()));
        }
        return result;
    }

    public static List<TrackingPuzzle> toTrackingPuzzleList(List<PuzzleTracking> trackings) {
        List<TrackingPuzzle> result = new ArrayList<TrackingPuzzle>();
        for (PuzzleTracking tracking : trackings) {
            result.add(tracking.copyTo(new TrackingPuzzle()));
        }
        return result;
    }

    <T extends TrackingParent> T copyTo(T tracking) {
        // Copies only id, start, end and correct; courseId and folderId stay in the database row.
        tracking.setId(getId());
        tracking.setStart(getStart());
        tracking.setEnd(getEnd());
        // A null correct column is sent as false.
        tracking.setCorrect(Boolean.TRUE.equals(getCorrect()));
        return tracking;
    }
}
