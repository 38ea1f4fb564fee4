package com.ixtavio.android.children.data.sql.greenDaoGenerated;

import com.ixtavio.lms.app.mobile.shared.tracking.TrackingQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * QuestionTracking's own methods (the generated QuestionTracking extends this class).
 */
public abstract class QuestionTrackingBase {

    public abstract Long getId();
    public abstract Long getAssetId();
    public abstract Long getTaskId();
    public abstract Long getCourseId();
    public abstract Long getFolderId();
    public abstract Long getStart();
    public abstract Long getEnd();
    public abstract Boolean getCorrect();

    public TrackingQuestion toTrackingQuestion() {
        TrackingQuestion tracking = new TrackingQuestion();
        tracking.setId(getId());
        tracking.setAssetId(getAssetId());
        tracking.setTaskId(getTaskId());
        tracking.setCourseId(getCourseId());
        tracking.setFolderId(getFolderId());
        tracking.setStart(getStart());
        tracking.setEnd(getEnd());
        tracking.setCorrect(Boolean.TRUE.equals(getCorrect()));
        return tracking;
    }

    public static List<TrackingQuestion> toTrackingQuestionList(List<QuestionTracking> trackings) {
        List<TrackingQuestion> result = new ArrayList<TrackingQuestion>();
        for (QuestionTracking tracking : trackings) {
            result.add(tracking.toTrackingQuestion());
        }
        return result;
    }
}
