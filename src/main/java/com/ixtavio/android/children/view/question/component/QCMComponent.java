/*
 * Shows a multiple-choice answer set and grades it. The constructor builds one AnswerComponent per
 * AnswerLite, in the same order, so a position in answerComponents matches the same position in
 * answers. Selection state is read back from the components to grade, reveal and report chosen
 * indexes. Each component reports expansion to this object, which flips answersExpanded and hides
 * or shows the others. After release nulls the component list, any method that walks it throws
 * NullPointerException.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;
import android.view.View;

import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.AnswerLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout component used to display multiple choice answers to a question.
 */
public class QCMComponent extends AbstractAnswerComponent implements AnswerComponent.OnAnswerExpandedListener {

    protected List<AnswerComponent> answerComponents;
    /**
     * Starts at firstExpanded and flips on every expansion callback, whichever component sent it.
     */
    private boolean answersExpanded;

    public QCMComponent(Context context, List<AnswerLite> answers, boolean revealed,
                        boolean firstExpanded) {
        super(context);
        this.answers = answers;

        answerComponents = new ArrayList<AnswerComponent>();
        answersExpanded = firstExpanded;

        int i = 0;
        for (AnswerLite answer : answers) {
            // The last argument is true for every answer when revealed is set, and otherwise only
            // at odd positions: index 0 false, 1 true, 2 false. hasAudioResource looks at all
            // answers, so every component gets the same audio flag.
            AnswerComponent component = AnswerComponent_.create(getContext(), answer, hasAudioResource(), revealed
                    || (i % 2 == 1));
            component.setOnAnswerExpandedListener(this);
            answerComponents.add(component);
            i++;
        }
    }

    @Override
    public void revealAnswers() {
        for (AnswerComponent answerComponent : answerComponents) {
            if (answerComponent.getAnswer().isCorrect())
                answerComponent.reveal();
            else
                answerComponent.hide();
        }
    }

    @Override
    public Boolean isAllCorrect() {
        // For example, with correct answers A and C: selecting A and C gives true, A alone fails
        // the count check (1 vs 2), and A with B returns false at B. With no correct answers and
        // no selection the result is true.
        ArrayList<AnswerLite> selectedAnswers = getSelectedAnswers();

        List<AnswerLite> realCorrectAnswers = new ArrayList<AnswerLite>();

        // On vérifie tout d'abord qu'il n'y a que des bonnes réponses qui sont
        // sélectionnées.
        for (AnswerLite a : selectedAnswers) {
            if (!a.isCorrect())
                return false;
        }

        // On vérifie ensuite que le nombre de réponses sélectionnées est le
        // même que le nombre de bonnes réponses.
        for (AnswerLite a : answers) {
            if (a.isCorrect())
                realCorrectAnswers.add(a);
        }

        return (selectedAnswers.size() == realCorrectAnswers.size());
    }

    private ArrayList<AnswerLite> getSelectedAnswers() {
        ArrayList<AnswerLite> res = new ArrayList<AnswerLite>();
        for (AnswerComponent answer : answerComponents) {
            if (answer.isAnswerSelected())
                res.add(answer.getAnswer());
        }
        return res;
    }

    @Override
    public boolean hasSelection() {
        return !getSelectedAnswers().isEmpty();
    }

    @Override
    public String[] getSelectedIndexes() {
        ArrayList<AnswerLite> answersSelected = getSelectedAnswers();
        String[] res = new String[answersSelected.size()];
        for (int x = 0; x < answersSelected.size(); x++) {
            AnswerLite answer = answersSelected.get(x);
            // The lookup is by reference (!=), not equals. The result is the position as a decimal
            // string, so the third answer gives "2". An answer not found would give
            // answers.size().
            long i = 0;
            while (i < answers.size() && answer != answers.get((int) i))
                i++;
            res[x] = Long.toString(i);
        }
        return res;
    }

    @Override
    public void release() {
        releaseComponents();
        answerComponents = null;
    }

    private void releaseComponents() {
        for (AnswerComponent answer : answerComponents) {
            answer.release();
        }
    }

    /**
     * True when some answer has a sound, alone or beside a text or an image.
     */
    protected Boolean hasAudioResource() {

        for (AnswerLite answer : answers) {

            // A resource whose format is null makes the equals calls below throw.
            if (answer.getResources().size() > 0) {

                for (ResourceLite resource : answer.getResources()) {

                    if (isMp4Audio(resource.getFormat()) || isAudio(resource.getFormat())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onAnswerExpanded(AnswerComponent component) {
        // While the flag is true, every collapsed answer is GONE and expanded ones stay visible;
        // while it is false, all answers are visible. requestLayout makes the layout measure again
        // with the new visibilities.
        answersExpanded = !answersExpanded;
        for (AnswerComponent answerComponent : answerComponents) {
            int visible;
            if (!answerComponent.isExpanded() && answersExpanded) {
                visible = View.GONE;
            } else {
                visible = View.VISIBLE;
            }
            answerComponent.setVisibility(visible);
        }
        requestLayout();
    }

    public AnswerComponent findComponent(AnswerLite answer) {
        // Matches by reference and returns null when no component holds this answer.
        for (AnswerComponent component : answerComponents)
            if (component.getAnswer() == answer)
                return component;
        return null;
    }

    public List<AnswerComponent> getAnswerComponentList() {
        // The live list is returned, not a copy; the horizontal layout reads it when measuring and
        // laying out.
        return answerComponents;
    }

    private boolean isMp4Audio(String format) {
        return format.equals("MP4_AUDIO");
    }

    private boolean isAudio(String format) {
        return format.equals("AUDIO");
    }
}
