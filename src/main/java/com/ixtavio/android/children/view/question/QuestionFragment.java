/*
 * The question is given through setQuestion before the view is created. onCreate gathers the
 * shared services and the start time. onCreateView inflates the screen, picks the answer layout
 * named by the question, hooks each answer back to this fragment, and starts the statement and the
 * hint schedule. Answer taps arrive in onAnswerSelected, which gates the validate button; validate
 * judges the selection, reveals it and records the result, and next finishes the task. Hints
 * remove wrong answers one at a time, and onDestroyView releases the statement and answer media.
 */
package com.ixtavio.android.children.view.question;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.ixtavio.android.children.application.events.ApplicationEventManager;
import com.ixtavio.android.children.application.events.EventManager;
import com.ixtavio.android.children.service.SessionServiceSingleton;
import com.ixtavio.android.children.service.RewardServiceImpl;
import com.ixtavio.android.children.view.MenuView;
import com.ixtavio.android.children.view.ViewHelper;
import com.ixtavio.android.children.view.base.BaseFragment;
import com.ixtavio.android.children.view.question.component.AbstractLayoutComponent;
import com.ixtavio.android.children.view.question.component.AnswerComponent;
import com.ixtavio.android.children.view.question.component.CentralLayoutComponent_;
import com.ixtavio.android.children.view.question.component.ColumnLayoutComponent_;
import com.ixtavio.android.children.view.question.component.DefaultLayoutComponent_;
import com.ixtavio.android.children.view.question.component.HorizontalLayoutComponent_;
import com.ixtavio.android.children.view.question.component.QCMComponent;
import com.ixtavio.android.children.view.question.component.StatementComponent;
import com.ixtavio.android.children.view.question.component.StatementComponent_;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.QuestionLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;

import java.util.Arrays;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * A multiple-choice question: the statement on top, the answers laid out by the layout the question
 * names. Validate shows right or wrong, records the tracking, ends the schedule and checks the
 * rewards; next asks for the following task.
 */
public class QuestionFragment extends BaseFragment {

	/**
	 * Must be set through setQuestion before onCreateView, which reads it throughout.
	 */
	protected QuestionLite question;
	/**
	 * The answers of the layout component, held to judge the selection and to apply hints.
	 */
	protected QCMComponent qcmComponent;
	protected StatementComponent statementComponent;

	public void setQuestion(QuestionLite question) {
		this.question = question;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventTracker = ApplicationEventManager.getInstance(getActivity());
		mediaPlayerManager = ViewHelper.getMediaPlayerManager(getActivity());
		sessionService = SessionServiceSingleton.getInstance(getActivity());
		rewardService = RewardServiceImpl.getInstance(getActivity());
		// Start time of the task; validate sets endTime when the answer is judged.
		startTime = System.currentTimeMillis();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.teaching_material_question, container, false);
		menuView = (MenuView) contentView.findViewById(R.id.menu_view);
		volumeLayout = (LinearLayout) contentView.findViewById(R.id.sound_settings);
		volumeBar = (SeekBar) contentView.findViewById(R.id.volume_bar);
		primaryButton = (Button) contentView.findViewById(R.id.validate_button);
		nextButton = (Button) contentView.findViewById(R.id.next_button);
		progressBar = (ProgressBar) contentView.findViewById(R.id.statement_loading);
		// Runs after the buttons are found, since bindClicks sets listeners on primaryButton and
		// nextButton.
		bindClicks();

		AbstractLayoutComponent layoutComponent = createLayoutComponent();
		((FrameLayout) contentView.findViewById(R.id.question_container)).addView(layoutComponent);
		// The layout's getQuestion is set in initLayout to a QCMComponent, which is what makes
		// this cast hold.
		qcmComponent = (QCMComponent) layoutComponent.getQuestion();
		for (AnswerComponent answerComponent : qcmComponent.getAnswerComponentList()) {
			// Each answer reports every selection change to onAnswerSelected.
			answerComponent.setQuestionListener(this);
		}
		// Validate stays off until an answer is selected.
		primaryButton.setEnabled(false);

		// The statement views are those of the layout component.
		statementComponent = StatementComponent_.build(getActivity(), layoutComponent);
		statementComponent.bindControls(progressBar, (Button) contentView.findViewById(R.id.statement_play),
				(Button) contentView.findViewById(R.id.statement_stop));
		statementComponent.showResources(question.getResources(), question.getLabelDisplayTime());

		// The hint schedule starts once the view exists; validate cancels it through hintTask.
		scheduleHint();
		return contentView;
	}

	private void bindClicks() {
		contentView.findViewById(R.id.btn_option).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleMenu();
			}
		});
		contentView.findViewById(R.id.home_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openSearch();
			}
		});
		contentView.findViewById(R.id.volume_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap flips the volume panel between shown and hidden.
				setVolumeVisible(!isVolumeVisible());
			}
		});
		primaryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				validate();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Next ends this task; validate is what makes it visible.
				onFinish();
			}
		});
	}

	/**
	 * The layout named by the question (default, column, central or horizontal); none or another name
	 * gives the default one.
	 */
	private AbstractLayoutComponent createLayoutComponent() {
		// The first TEXT resource is the statement and later ones are ignored. Null means no text,
		// which AbstractLayoutComponent centres.
		String statement = null;
		for (ResourceLite resource : question.getResources()) {
			if ("TEXT".equals(resource.getFormat()) && statement == null) {
				statement = resource.getText();
			}
		}
		// String.valueOf turns a null layout into "null", so the switch never sees null and falls
		// to the default. Names are matched exactly, so "Column" also gets the default layout.
		switch (String.valueOf(question.getLayout())) {
		case "column":
			return ColumnLayoutComponent_.create(getActivity(), question.getAnswers(), statement, question.getHorresponseOrder());
		case "central":
			return CentralLayoutComponent_.create(getActivity(), question.getAnswers(), statement, question.getHorresponseOrder());
		case "horizontal":
			return HorizontalLayoutComponent_.create(getActivity(), question.getAnswers(), statement, question.getHorresponseOrder());
		default:
			return DefaultLayoutComponent_.create(getActivity(), question.getAnswers(), statement, question.getHorresponseOrder());
		}
	}

	/**
	 * Validate can be pressed once some answer is selected.
	 */
	@Override
	public void onAnswerSelected(AnswerComponent answer) {
		// Example: selecting one answer and then unselecting that same answer gives hasSelection
		// false, so the button is disabled again.
		primaryButton.setEnabled(qcmComponent.hasSelection());
	}

	/**
	 * Shows right or wrong, records the tracking, ends the schedule of the question (TASK_FINISHED)
	 * and checks the rewards of its course and folder. Next then shows.
	 */
	public void validate() {
		endTime = System.currentTimeMillis();
		// The hint schedule is cancelled so that no hint runs once the answer is judged.
		hintTask.cancel();
		boolean correct = qcmComponent.isAllCorrect();
		Log.d("QuestionFragment", "answers " + Arrays.toString(qcmComponent.getSelectedIndexes()) + " correct: " + correct);
		qcmComponent.revealAnswers();
		// Swapping the buttons prevents a second validation; only next remains.
		primaryButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.VISIBLE);

		// The fragment name goes with the result into the shared task-finishing step.
		recordTaskFinished(question, correct, "QuestionFragment");
	}

	@Override
	public boolean hasShortHint() {
		return false;
	}

	/**
	 * A question gives its hint at once.
	 */
	@Override
	public void showHint() {
		applyHint();
	}

	/**
	 * Takes away one wrong answer the child has not chosen, if one is left.
	 */
	@Override
	public void applyHint() {
		// Answers are scanned in list order, and the first that is wrong, unselected and still
		// enabled is hidden and disabled, so the next hint skips it. Example: with [right, wrong
		// selected, wrong, wrong], the first hint hides the third answer, the second hides the
		// fourth, and any later hint does nothing.
		for (AnswerComponent answerComponent : qcmComponent.getAnswerComponentList()) {
			if (!answerComponent.getAnswer().isCorrect() && !answerComponent.isAnswerSelected()
					&& answerComponent.isEnabled()) {
				answerComponent.hide();
				answerComponent.setEnabled(false);
				return;
			}
		}
	}

	/**
	 * Back on screen, the statement is heard again.
	 */
	@Override
	public void onScreenOn() {
		statementComponent.triggerPlay();
	}

	@Override
	public void onSoundKeyPressed() {
		// The sound key replays the statement, as coming back on screen does.
		statementComponent.triggerPlay();
	}

	/**
	 * The statement and the answers play their own sounds and have their own callbacks.
	 */
	@Override
	public void onMediaReady() {
	}

	@Override
	public void onEvent(EventManager.EventType type, Object data) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both components are released here, freeing the statement and answer media and images
		// tied to this view.
		statementComponent.release();
		qcmComponent.release();
	}
}
