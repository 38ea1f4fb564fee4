/*
 * Holds the raw answer list and the statement text until initLayout runs. initLayout needs the
 * bound containers: it builds a QCMComponent, adds each answer to the answers container, then runs
 * the statement and expand-icon hooks that subclasses may override. QuestionFragment reads the
 * built component back through getQuestion.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * A question screen layout: the statement on top and the answers of a QCMComponent in the answers
 * container, which each subclass sizes and places in onMeasure and onLayout. The `_` subclass
 * inflates the layout, binds the containers, then calls initLayout.
 */
public abstract class AbstractLayoutComponent extends RelativeLayout {

    /**
     * Passed as a raw List to QCMComponent, hence the unchecked suppression on initLayout.
     */
    protected final List answers;
    protected final String statement;

    /**
     * The answers component, built by initLayout.
     */
    protected AbstractAnswerComponent question;
    /**
     * While set, answers that are not expanded keep the size their own layout gives them.
     */
    protected boolean measureAnswers;

    protected View statementLayout;
    protected RelativeLayout answersContainer;
    protected LinearLayout statementContainer;
    protected View questionTopContainer;

    /**
     * @param answers - the AnswerLite of the question, in display order
     * @param statement - the statement text, null when the statement has none
     */
    public AbstractLayoutComponent(Context context, List answers, String statement, Integer horresponseOrder) {
        super(context);
        this.answers = answers;
        this.statement = statement;
    }

    /**
     * Builds the answers and adds their components to the answers container in list order, the
     * order onLayout reads them back.
     */
    @SuppressWarnings("unchecked")
    protected void initLayout() {
        QCMComponent qcmComponent = new QCMComponent(getContext(), answers, false, false);
        question = qcmComponent;
        for (AnswerComponent answerComponent : qcmComponent.getAnswerComponentList()) {
            // answersContainer must be bound before initLayout is called, or this addView throws a
            // NullPointerException; every answer starts at wrap-content size.
            answersContainer.addView(answerComponent, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Runs after the answers are added, so overrides can rely on a filled container; the
        // expand icons are placed last.
        setUpLayout();
        updateExpandButtons();
    }

    /**
     * A statement with no text (an image or a sound) is centred in its container; a text keeps the
     * placement of the layout.
     */
    protected void setUpLayout() {
        // Example: a question whose only resource is an image gives statement null, so the
        // container gravity becomes CENTER.
        if (statement == null) {
            statementContainer.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Places the expand icons of the answers for this layout.
     */
    protected void updateExpandButtons() {
    }

    public AbstractAnswerComponent getQuestion() {
        return question;
    }
}
