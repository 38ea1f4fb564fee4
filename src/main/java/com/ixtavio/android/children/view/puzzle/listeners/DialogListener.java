package com.ixtavio.android.children.view.puzzle.listeners;

import android.content.DialogInterface;

import com.ixtavio.android.children.view.HintControl;
import com.ixtavio.android.children.view.puzzle.PuzzleFragment;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * Dialog listener
 */
public class DialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener
{
	/** Fragment context */
	private final PuzzleFragment fragment;

	/** Dialog choice */
	private final int choice;

	/** Hint and validation handler */
	private final HintControl actions;

	/**
	 * Constructor
	 *
	 * @param fragment
	 *            Fragment context
	 * @param choice
	 *            Dialog choice
	 * @param actions
	 *            Hint and validation handler
	 */
	public DialogListener(final PuzzleFragment fragment, final int choice, final HintControl actions)
	{
		this.fragment = fragment;
		this.choice = choice;
		this.actions = actions;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(final DialogInterface dialog)
	{
		// Cancelling the dialog clears the refusal flag, so a cancel counts as neither yes nor no.
		this.fragment.hintRefused = false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// The outcome depends on the choice given at construction, not on the clicked button index
		// `which`. Any choice other than the yes or no strings does nothing.
		if (this.choice == R.string.msg_no)
		{
			this.fragment.hintRefused = true;
		}
		else if (this.choice == R.string.msg_yes)
		{
			this.actions.applyHint();
			// Applying a hint changes the board, so the puzzle is marked as modified.
			this.fragment.modified = true;
		}
	}

}
