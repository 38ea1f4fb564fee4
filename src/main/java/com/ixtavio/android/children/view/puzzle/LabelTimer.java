/*
 * Counts down for the given time with empty ticks, then hides the statement text of the fragment
 * reached through the listener. statementText is read only at the end, so it must be bound by
 * then.
 */
package com.ixtavio.android.children.view.puzzle;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Hides the statement label once the puzzle's label display time is over.
 */
class LabelTimer extends CountDownTimer {

    final PuzzleLayoutListener listener;

    LabelTimer(PuzzleLayoutListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        listener.fragment.statementText.setVisibility(View.GONE);
    }
}
