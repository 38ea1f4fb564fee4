package com.ixtavio.lms.app.mobile.shared.tracking;

/**
 * The tracking of a question.
 */
public class TrackingQuestion extends TrackingParent {
}
