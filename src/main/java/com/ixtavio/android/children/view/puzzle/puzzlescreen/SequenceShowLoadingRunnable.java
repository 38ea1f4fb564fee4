/*
 * A Runnable bound to one PuzzleSequenceFragment whose run calls superShowLoading. It holds no
 * other state and may be posted any number of times.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by showLoading; runs the inherited showLoading from the main looper.
 */
class SequenceShowLoadingRunnable
    implements Runnable
{

    private final PuzzleSequenceFragment fragment;

    SequenceShowLoadingRunnable(PuzzleSequenceFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superShowLoading();
    }

}
