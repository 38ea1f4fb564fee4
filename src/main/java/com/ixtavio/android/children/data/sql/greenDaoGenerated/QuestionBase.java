/*
 * Converts a loaded Question into a QuestionLite with its own columns, its resources and its
 * answers, each answer converted by toAnswerLite.
 */
package com.ixtavio.android.children.data.sql.greenDaoGenerated;

import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.AnswerLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.QuestionLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Question's own methods (the generated Question extends this class).
 */
public abstract class QuestionBase {

    public abstract Long getId();
    public abstract Long getAssDisplayTime();
    public abstract String getLayout();
    public abstract Integer getHorresponseOrder();
    public abstract List<Answer> getAnswers();
    public abstract List<Resource> getResources();

    /**
     * The question with its statement resources and its answers (in their order); the tree path
     * is set by the caller.
     */
    public QuestionLite toQuestionLite() {
        QuestionLite questionLite = new QuestionLite();
        questionLite.setId(getId());
        // assDisplayTime is handed on as labelDisplayTime.
        questionLite.setLabelDisplayTime(getAssDisplayTime());
        questionLite.setLayout(getLayout());
        questionLite.setHorresponseOrder(getHorresponseOrder());
        // Only the resources whose questionId matches this question's id.
        questionLite.setResources(Resource.toResourceLiteList(getResources()));
        List<AnswerLite> answers = new ArrayList<AnswerLite>();
        // getAnswers is sorted ascending by ANSWER_ORDER, so answers with orders 1, 0, 2 end up as
        // 0, 1, 2 in the list.
        for (Answer answer : getAnswers()) {
            answers.add(answer.toAnswerLite());
        }
        questionLite.setAnswers(answers);
        return questionLite;
    }
}
