/*
 * Arranges a multiple-choice question's answers in a two-column grid inside answersContainer, with
 * an expanded answer measured to nearly the whole container. onMeasure sizes collapsed answers
 * from the container's measured size and the answer count. onLayout places child i of
 * answersContainer in column i % 2, row i / 2. Questions that are not a QCMComponent keep the
 * parent's behaviour.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;

import java.util.List;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public class DefaultLayoutComponent
    extends AbstractLayoutComponent
{

    /**
     * Empty, so expand icons keep the rotation and anchors the answer layout gives them.
     */
    @Override
    protected void updateExpandButtons() {
    }

    public DefaultLayoutComponent(Context context, List list, String question, Integer horresponseOrder) {
        super(context, list, question, horresponseOrder);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (question instanceof QCMComponent) {
            final QCMComponent qcmComponent = (QCMComponent) question;
            final int marginAnswer = getResources().getDimensionPixelSize(R.dimen.margin_answers);

            final int totalWidth = answersContainer.getMeasuredWidthAndState();
            final int totalHeight = answersContainer.getMeasuredHeightAndState();
            final int widthAnswer = totalWidth / 2 - marginAnswer*2;
            final int heightAnswer = totalHeight / 2 - marginAnswer*2;

            // n / 2 + n % 2 is the row count rounded up. Example: a container 800 by 600, margin
            // 10 and 3 answers give width 800 / 2 - 20 = 380, 2 rows and height 600 / 2 - 20 =
            // 280; an empty list falls back to half the height.
            final int heightForAnswer = (qcmComponent.getAnswerComponentList().size() > 0) ? totalHeight / ((qcmComponent.getAnswerComponentList().size() / 2) + (qcmComponent.getAnswerComponentList().size() % 2)) - marginAnswer*2 : heightAnswer;
            int widthSpec = MeasureSpec.makeMeasureSpec(widthAnswer, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(heightForAnswer, MeasureSpec.EXACTLY);
            for (AnswerComponent answerComponent: qcmComponent.getAnswerComponentList()) {
                // An expanded answer is measured to the container less a margin on each side;
                // others are remeasured only while measureAnswers is false.
                if (answerComponent.isExpanded()) {
                    answerComponent.measure(MeasureSpec.makeMeasureSpec(totalWidth - marginAnswer * 2, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(totalHeight - marginAnswer * 2, MeasureSpec.EXACTLY));
                }
                else if (!measureAnswers) {
                    answerComponent.measure(widthSpec, heightSpec);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (question instanceof QCMComponent) {
            final QCMComponent qcmComponent = (QCMComponent)question;
            for (int i = 0; i < qcmComponent.getAnswerComponentList().size(); i++) {
                AnswerComponent answerComponent = (AnswerComponent) answersContainer.getChildAt(i);

                final int widthAnswer = answerComponent.getMeasuredWidth();
                final int heightAnswer = answerComponent.getMeasuredHeight();
                int marginAnswer = getResources().getDimensionPixelSize(R.dimen.margin_answers);

                if (answerComponent.isExpanded()) {
                    answerComponent.layout(marginAnswer, marginAnswer, widthAnswer, heightAnswer);
                } else {
                    final int column = i % 2;
                    final int line = i / 2;

                    // Example: with 380 by 280 answers and margin 10, answer 2 is column 0, row 1,
                    // so left is 0 and top 300, and it spans 10 to 390 across and 310 to 590 down.
                    final int left = (marginAnswer * 2 + widthAnswer) * column;

                    final int distTop = marginAnswer * 2 + heightAnswer;

                    final int top = distTop * line;

                    answerComponent.layout(left + marginAnswer, top + marginAnswer, left + widthAnswer + marginAnswer, top + marginAnswer + heightAnswer);
                }
            }
        }
    }
}
