/*
 * Converts a loaded Answer into the AnswerLite the app uses, converting its resources along with
 * it.
 */
package com.ixtavio.android.children.data.sql.greenDaoGenerated;

import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.AnswerLite;

import java.util.List;

/**
 * Answer's own methods (the generated Answer extends this class).
 */
public abstract class AnswerBase {

    public abstract Boolean getCorrect();
    public abstract List<Resource> getResources();

    public AnswerLite toAnswerLite() {
        AnswerLite answerLite = new AnswerLite();
        // A null correct column counts as false rather than failing on unboxing.
        answerLite.setCorrect(Boolean.TRUE.equals(getCorrect()));
        answerLite.setResources(Resource.toResourceLiteList(getResources()));
        return answerLite;
    }
}
