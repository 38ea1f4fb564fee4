/*
 * A PuzzleFragment whose puzzle and statement setup steps are left empty.
 */
package com.ixtavio.android.children.view.puzzle;

public class PuzzleStub extends PuzzleFragment {

	@Override
	public void setupPuzzle() {
	}

	@Override
	public void setupStatement() {
	}

}
