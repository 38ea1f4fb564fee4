/*
 * Arranges a multiple-choice question's answers in one horizontal row of equal cells inside
 * answersContainer, with an expanded answer taking the whole container. onMeasure first lets the
 * parent measure, then sizes each answer from the container's measured size. onLayout then places
 * the answers using those measured sizes, reading child i of answersContainer as answer i of the
 * list. A question that is not a QCMComponent keeps the parent's measure and layout.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public class CentralLayoutComponent
    extends AbstractLayoutComponent
{

    public CentralLayoutComponent(Context context, List list, String question, Integer horresponseOrder) {
        super(context, list, question, horresponseOrder);
    }

    @Override
    protected void updateExpandButtons() {
        // Only icons that are visible change; addRule with 0 clears the bottom and right anchors
        // so they don't conflict with the new top and left ones, and setLayoutParams makes the new
        // rules take effect.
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
            Log.d("CentralLayoutComponent", "Total width: " + answersContainer.getMeasuredWidthAndState());
            // Divides by one when the list is empty, to avoid dividing by zero. Example: a
            // container 900 wide with 3 answers gives cells of 300, and with margin_answers of 10
            // each answer is measured 290 wide and as tall as the container.
            int width = answersContainer.getMeasuredWidthAndState() / ((qcmComponent.getAnswerComponentList().size() != 0) ? qcmComponent.getAnswerComponentList().size() : 1);
            Log.d("CentralLayoutComponent", "Calculated witdh: " + width);


            int widthSpec = MeasureSpec.makeMeasureSpec(width - marginAnswer, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(answersContainer.getMeasuredHeightAndState(), MeasureSpec.EXACTLY);
            for (AnswerComponent answerComponent: qcmComponent.getAnswerComponentList()) {
                // An expanded answer is measured to the full container size; the others are
                // remeasured here only while measureAnswers is false.
                if (answerComponent.isExpanded()) {
                    answerComponent.measure(MeasureSpec.makeMeasureSpec(answersContainer.getMeasuredWidthAndState(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(answersContainer.getMeasuredHeightAndState(), MeasureSpec.EXACTLY));
                } else if (!measureAnswers) {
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

                // The expanded answer spans from (margin, margin) to its measured width and
                // height.
                if (answerComponent.isExpanded()) {
                    answerComponent.layout(marginAnswer, marginAnswer, widthAnswer, heightAnswer);
                }
                else {
                    // Cells repeat every answer width plus one margin and are shifted right by one
                    // margin. Example: with answers 290 wide and a margin of 10, answers 0, 1 and
                    // 2 span 10 to 300, 310 to 600 and 610 to 900.
                    final int leftAnswer = i * (widthAnswer + marginAnswer);
                    answerComponent.layout(leftAnswer + marginAnswer, 0, leftAnswer + widthAnswer + marginAnswer, heightAnswer);
                }

            }
        }
    }
}
