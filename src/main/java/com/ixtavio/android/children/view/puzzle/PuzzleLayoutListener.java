/*
 * Runs the puzzle fragment's setup once the container has been laid out and its size is known. It
 * unregisters itself first so later layout passes don't repeat the setup, records the container
 * size in a DrawingPoint, and sets audio button visibility and panel padding. It then calls
 * setupLayout, setupPieces and setupPuzzle in that order.
 */
package com.ixtavio.android.children.view.puzzle;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixtavio.android.children.view.point.model.DrawingPoint;

class PuzzleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PuzzleFragment fragment;

    PuzzleLayoutListener(PuzzleFragment puzzleFragment) {
        fragment = puzzleFragment;
    }

    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from API 16; older versions only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.containerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        fragment.drawingPoint = new DrawingPoint(fragment.containerLayout.getWidth(), fragment.containerLayout.getHeight());

        fragment.audioButtons.setVisibility(fragment.audioVisible ? View.VISIBLE : View.GONE);
        fragment.audioButtons.requestLayout();
        if (fragment.questionPanel.getVisibility() == View.VISIBLE) {
            // Hidden audio buttons give the statement a left padding equal to the validate panel
            // width, while visible ones pad the question panel on the left by their own width.
            fragment.statementText.setPadding(fragment.audioButtons.getVisibility() == View.GONE ? fragment.validatePanel.getWidth() : 0, 0, 0, 0);
            fragment.statementText.requestLayout();
            fragment.questionPanel.setPadding(fragment.audioButtons.getVisibility() == View.GONE ? 0 : fragment.audioButtons.getWidth(), 0, fragment.validatePanel.getWidth(), 0);
            fragment.questionPanel.requestLayout();
        }

        fragment.setupLayout();
        fragment.setupPieces();
        fragment.setupPuzzle();

        Log.i(PuzzleFragment.TAG, "blank size :" + fragment.blanks.size());
        if (fragment.blanks.size() > 0) {
            fragment.blanks.get(0).getView().requestFocus();
        }
        // A null or zero label display time starts no timer; otherwise the same value is passed as
        // both timer arguments.
        Long appearTime = fragment.puzzleModel.getLabelDisplayTime();
        if (appearTime != null && appearTime != 0L) {
            LabelTimer labelTimer = new LabelTimer(this, appearTime, appearTime);
            labelTimer.start();
        }
    }
}
