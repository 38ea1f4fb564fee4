package com.ixtavio.lms.app.mobile.shared.tracking;

/**
 * The tracking of a puzzle.
 */
public class TrackingPuzzle extends TrackingParent {
}
