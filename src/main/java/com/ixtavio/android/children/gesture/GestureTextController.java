/*
 * Handwriting input for whichever EditText has focus. Gestures drawn on an overlay are matched
 * against a gesture library loaded from a raw resource, and the name of a confident match is
 * appended to the text. Two flags carry state between callbacks. onGestureStarted marks a stroke
 * as ignored, and clears the gesture's strokes, when it starts more than 50 pixels beyond the
 * current gesture's bounds. onGestureEnded then recognizes the whole gesture. If the stroke was
 * neither ignored nor rejected, it first deletes the last character, so an extra stroke replaces
 * the character from the earlier strokes with the result for all of them.
 */
package com.ixtavio.android.children.gesture;

import android.app.Activity;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public class GestureTextController implements GestureOverlayView.OnGestureListener, GestureOverlayView.OnGesturePerformedListener {

    private GestureLibrary gestureLibrary;
    private final Activity activity;
    /**
     * Starts true so that the first stroke to end does not delete a character.
     */
    private boolean gestureIgnored = true;
    private boolean gestureRejected;
    private float startX = 0f;

    public GestureTextController(Activity activity) {
        gestureLibrary = GestureLibraries.fromRawResource(activity, R.raw.gestures);
        gestureLibrary.load();
        this.activity = activity;
    }


    public void onGesturePerformed(GestureOverlayView overlayView, Gesture gesture) {
        // Once the overlay reports a finished gesture, both flags are reset so the next stroke end
        // deletes nothing unless onGestureStarted clears the ignored flag.
        gestureIgnored = true;
        gestureRejected = false;
    }


    public void recognizeGesture(Gesture gesture) {
        EditText todoEditText = getFocusedEditText();
        ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);
        // With no predictions nothing is appended, so the gesture counts as rejected too.
        if (!predictions.isEmpty()) {
            Prediction prediction = predictions.get(0);
            // Only the top prediction counts, and only when its score is above 2.0. A lower score,
            // or an empty list, marks the gesture rejected, so the next stroke end will not delete
            // a character.
            if (prediction.score > 2.0) {
                if (todoEditText != null) {
                    todoEditText.setText(todoEditText.getText() + prediction.name);
                    // Replacing the text resets the cursor, so it is moved back to the end.
                    todoEditText.setSelection(todoEditText.getText().toString().length());
                }
                gestureRejected = false;
            } else {
                gestureRejected = true;
            }
        } else {
            gestureRejected = true;
        }
    }


    public void deleteLastCharacter() {
        EditText todoEditText = getFocusedEditText();
        if (todoEditText != null &&
                todoEditText.getText().toString() != null &&
                !"".equals(todoEditText.getText().toString())) {
            // Drops one trailing character: "abc" becomes "ab", and the cursor is moved back to
            // the end.
            todoEditText.setText(todoEditText.getText().toString().subSequence(0, todoEditText.getText().toString().length() - 1));
            todoEditText.setSelection(todoEditText.getText().toString().length());
        }
    }

    @Override
    public void onGestureStarted(GestureOverlayView overlayView, MotionEvent event) {
        startX = event.getX();

        // With bounds left 100 and right 200, a start at x 260 (200 < 210) or x 40 (90 < 100)
        // counts as a new gesture, while x 250 stays part of the current one.
        if (((overlayView.getGesture().getBoundingBox().right < startX - 50) ||
                (startX + 50 < overlayView.getGesture().getBoundingBox().left))) {
            gestureIgnored = true;
            gestureRejected = false;
            overlayView.getGesture().getStrokes().clear();
        } else {
            gestureIgnored = false;
        }
    }

    @Override
    public void onGesture(GestureOverlayView overlayView, MotionEvent event) {
    }

    @Override
    public void onGestureEnded(GestureOverlayView overlayView, MotionEvent event) {
        if(!gestureIgnored && ! gestureRejected) {
            deleteLastCharacter();
        } else {
            gestureIgnored = false;
        }
        recognizeGesture(overlayView.getGesture());
    }

    @Override
    public void onGestureCancelled(GestureOverlayView overlayView, MotionEvent event) {
    }

    /**
     * Returns null when the focused view is not an EditText; the text is then left unchanged, but
     * recognizeGesture still updates the rejected flag.
     */
    private EditText getFocusedEditText() {
        EditText ret = null;
        View currentFocussedView = activity.getWindow().getCurrentFocus();
        if (currentFocussedView instanceof EditText) {
            ret = (EditText) currentFocussedView;
        }

        return ret;
    }
}
