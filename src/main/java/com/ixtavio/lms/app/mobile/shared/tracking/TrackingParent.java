/*
 * Sorts trackings with compareTo, treating a null start, end or id as 0 through the static compare
 * helper.
 */
package com.ixtavio.lms.app.mobile.shared.tracking;

/**
 * One task done by the child: when (start and end, in milliseconds) and whether it was right.
 * Trackings sort by start, then end, then id.
 */
public class TrackingParent implements Comparable<TrackingParent> {

    private Long id;
    private Long start;
    private Long end;
    private boolean correct;

    public void setId(Long id) { this.id = id; }
    public void setStart(Long start) { this.start = start; }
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
            // When start and end are equal, the subclass name breaks the tie, so a TrackingPuzzle
            // sorts before a TrackingQuestion before ids are compared.
            result = getClass().getName().compareTo(other.getClass().getName());
        }
        return result == 0 ? compare(id, other.id) : result;
    }

    private static int compare(Long a, Long b) {
        // Null counts as 0, so a tracking with no start sorts before one starting at 1000, and
        // ties with one starting at 0.
        return Long.compare(a == null ? 0L : a, b == null ? 0L : b);
    }
}
