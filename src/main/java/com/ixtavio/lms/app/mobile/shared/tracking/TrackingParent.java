package com.ixtavio.lms.app.mobile.shared.tracking;

/**
 * One task done by the child: which asset, in which course or folder, when (start and end, in
 * milliseconds) and whether it was right. Trackings sort by start, then end, then id.
 */
public class TrackingParent implements Comparable<TrackingParent> {

    private Long id;
    private Long assetId;
    private Long taskId;
    private Long courseId;
    private Long folderId;
    private Long start;
    private Long end;
    private boolean correct;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getAssetId() { return assetId; }
    public void setAssetId(Long assetId) { this.assetId = assetId; }
    public Long getTaskId() { return taskId; }
    public void setTaskId(Long taskId) { this.taskId = taskId; }
    public Long getCourseId() { return courseId; }
    public void setCourseId(Long courseId) { this.courseId = courseId; }
    public Long getFolderId() { return folderId; }
    public void setFolderId(Long folderId) { this.folderId = folderId; }
    public Long getStart() { return start; }
    public void setStart(Long start) { this.start = start; }
    public Long getEnd() { return end; }
    public void setEnd(Long end) { this.end = end; }
    public boolean isCorrect() { return correct; }
    public void setCorrect(boolean correct) { this.correct = correct; }

    @Override
    public int compareTo(TrackingParent other) {
        int result = compare(start, other.start);
        if (result == 0) {
            result = compare(end, other.end);
        }
        if (result == 0) {
            result = getClass().getName().compareTo(other.getClass().getName());
        }
        return result == 0 ? compare(id, other.id) : result;
    }

    private static int compare(Long a, Long b) {
        return Long.compare(a == null ? 0L : a, b == null ? 0L : b);
    }
}
