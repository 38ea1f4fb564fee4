/*
 * Arranges a multiple-choice question's answers in a three-column grid inside answersContainer,
 * with an expanded answer measured to nearly the whole container. onMeasure sizes every collapsed
 * answer from the container's measured size and the answer count. onLayout then places child i of
 * answersContainer in column i % 3 and row i / 3, using the measured sizes. Questions that are not
 * a QCMComponent keep the parent's behaviour.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public class ColumnLayoutComponent
    extends AbstractLayoutComponent
{

    public ColumnLayoutComponent(Context context, List list, String question, Integer horresponseOrder) {
        super(context, list, question, horresponseOrder);
    }


    @Override
    protected void updateExpandButtons() {
        // Only visible icons change; clearing the bottom and right anchors with 0 keeps them from
        // conflicting with the new top and left ones, and setLayoutParams applies the rules.
        if (question instanceof QCMComponent) {
            final QCMComponent qcmComponent = (QCMComponent)question;
            for (int i = 0; i < qcmComponent.getAnswerComponentList().size(); i++) {
                AnswerComponent answerComponent = (AnswerComponent) answersContainer.getChildAt(i);
                ImageView imageViewExpand = (ImageView) answerComponent.findViewById(R.id.answer_expand);

                // Flip a visible expand icon and pin it to the top left corner
                if (imageViewExpand.getVisibility() == VISIBLE) {
                    imageViewExpand.setRotation(180);
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) imageViewExpand.getLayoutParams();
                    rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    imageViewExpand.setLayoutParams(rl);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (question instanceof QCMComponent) {
            final QCMComponent qcmComponent = (QCMComponent)question;

            final int marginAnswer = getResources().getDimensionPixelSize(R.dimen.margin_answers);

            final int totalWidth = answersContainer.getMeasuredWidthAndState();
            final int totalHeight = answersContainer.getMeasuredHeightAndState();
            // Each cell is a third of the container, less one margin on either side.
            final int widthAnswer = totalWidth / 3 - marginAnswer*2;
            // heightAnswer is used only for an empty list; heightForAnswer below divides the
            // height by the row count (n + 2) / 3, rounded up. Example: a container 900 by 600,
            // margin 10 and 5 answers give 2 rows, so each answer is measured 280 wide and 600 / 2
            // - 20 = 280 tall.
            final int heightAnswer = totalHeight / 3 - marginAnswer*2;

            // Answers are laid out three per row
            final int heightForAnswer = (qcmComponent.getAnswerComponentList().size() > 0) ? totalHeight / ((qcmComponent.getAnswerComponentList().size() + 2) / 3) - marginAnswer*2 : heightAnswer;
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
                    // The expanded answer spans from (margin, margin) to its measured width and
                    // height.
                    answerComponent.layout(marginAnswer, marginAnswer, widthAnswer, heightAnswer);
                } else {
                    final int column = i % 3;
                    final int line = i / 3;

                    // Column and row steps are one answer plus two margins, and each answer sits
                    // one margin inside its cell. Example: with 280 by 280 answers and margin 10,
                    // answer 4 is column 1, row 1, so left and top are 300 and it spans 310 to 590
                    // both ways.
                    final int left = (2 * marginAnswer + widthAnswer) * column;

                    final int distTop = marginAnswer * 2 + heightAnswer;

                    final int top = distTop * line;

                    answerComponent.layout(left + marginAnswer, top + marginAnswer, left + widthAnswer + marginAnswer, top + marginAnswer + heightAnswer);
                }
            }
        }
    }
}
