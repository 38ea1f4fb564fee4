package com.ixtavio.android.children.data.sql.greenDaoGenerated;

import com.ixtavio.lms.app.mobile.shared.tracking.TrackingPuzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * PuzzleTracking's own methods (the generated PuzzleTracking extends this class).
 */
public abstract class PuzzleTrackingBase {

    public abstract Long getId();
    public abstract Long getAssetId();
    public abstract Long getTaskId();
    public abstract Long getCourseId();
    public abstract Long getFolderId();
    public abstract Long getStart();
    public abstract Long getEnd();
    public abstract Boolean getCorrect();

    public TrackingPuzzle toTrackingPuzzle() {
        TrackingPuzzle tracking = new TrackingPuzzle();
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

    public static List<TrackingPuzzle> toTrackingPuzzleList(List<PuzzleTracking> trackings) {
        List<TrackingPuzzle> result = new ArrayList<TrackingPuzzle>();
        for (PuzzleTracking tracking : trackings) {
            result.add(tracking.toTrackingPuzzle());
        }
        return result;
    }
}
