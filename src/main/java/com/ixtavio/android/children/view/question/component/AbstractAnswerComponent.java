/*
 * An abstract LinearLayout that subclasses fill with answer views. QuestionFragment calls
 * hasSelection to enable validation, isAllCorrect and revealAnswers on validate, and release when
 * its view is destroyed.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.AnswerLite;

import java.util.List;

/**
 * The answers of a question and the rules that judge the child's selection.
 */
public abstract class AbstractAnswerComponent extends LinearLayout {

    /**
     * Held for subclasses; this constructor does not fill it.
     */
    protected List<AnswerLite> answers;

    public AbstractAnswerComponent(Context context) {
        super(context);
    }

    /**
     * Shows the correct answers and hides the others, once the answer is validated.
     */
    public abstract void revealAnswers();

    public abstract Boolean isAllCorrect();

    public abstract boolean hasSelection();

    /**
     * Positions of the selected answers in the answer list, as text.
     */
    public abstract String[] getSelectedIndexes();

    public abstract void release();
}
