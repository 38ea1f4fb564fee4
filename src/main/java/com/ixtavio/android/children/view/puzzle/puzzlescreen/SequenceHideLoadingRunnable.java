/*
 * A Runnable bound to one PuzzleSequenceFragment whose run calls superHideLoading. It holds no
 * other state and may be posted any number of times.
 */
package com.ixtavio.android.children.view.puzzle.puzzlescreen;

/**
 * Posted by hideLoading; runs the inherited hideLoading from the main looper.
 */
class SequenceHideLoadingRunnable
    implements Runnable
{

    private final PuzzleSequenceFragment fragment;

    SequenceHideLoadingRunnable(PuzzleSequenceFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superHideLoading();
    }

}
