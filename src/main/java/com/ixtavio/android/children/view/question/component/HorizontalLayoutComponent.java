/*
 * Measures and places the answers of a QCMComponent question. The answers are stacked top to
 * bottom inside answersContainer, and an expanded answer instead fills the container. onMeasure
 * lets the superclass measure first, then reads the container's size and re-measures each answer
 * from it. onLayout then places each answer using the measured sizes. Both passes use the same
 * margin_answers padding on every side. Nothing happens for any other kind of question.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;
import android.util.Log;

import java.util.List;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * Question layout that sizes and positions the answers of a {@link QCMComponent}.
 */
public class HorizontalLayoutComponent extends AbstractLayoutComponent {

  public HorizontalLayoutComponent(Context context, List answers, String statement,
      Integer questionId) {
    super(context, answers, statement, questionId);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int answerWidth;
    int answerHeight;
    // This must run first, because the container's measured width and height read below only exist
    // after it.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (question instanceof QCMComponent) {
      QCMComponent qcmComponent = (QCMComponent) question;
      answerWidth = answersContainer.getMeasuredWidthAndState();
      answerHeight = answersContainer.getMeasuredHeightAndState();
      int padding = getResources().getDimensionPixelSize(R.dimen.margin_answers);
      // Each collapsed answer gets the full container width minus padding on both sides, for
      // example 600 - 2*10 = 580.
      int unexpandedChildWidthSpec = MeasureSpec.makeMeasureSpec(answerWidth - (2 * padding), MeasureSpec.EXACTLY);
      if (qcmComponent.getAnswerComponentList().size() != 0) {
        // The container height is split evenly between the answers; for example 400 / 4 - 2*10 =
        // 80 each. The size check above keeps this division from dividing by zero.
        int unexpandedChildHeightSpec = MeasureSpec.makeMeasureSpec(
            answerHeight / qcmComponent.getAnswerComponentList().size() - (2 * padding), MeasureSpec.EXACTLY);
        for (AnswerComponent child : qcmComponent.getAnswerComponentList()) {
          if (child.isExpanded()) {
            // An expanded answer is given the whole container minus the padding on each side.
            child.measure(
                MeasureSpec.makeMeasureSpec(answerWidth - 2 * padding, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(answerHeight - 2 * padding, MeasureSpec.EXACTLY));
          } else {
            // With measureAnswers set, collapsed answers keep the size given by super.onMeasure.
            if (!measureAnswers) {
              child.measure(unexpandedChildWidthSpec, unexpandedChildHeightSpec);
            }
          }
        }
      } else {
        Log.d("HorizontalLayoutComponent", "Divide By 0 Dodged !");
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (question instanceof QCMComponent) {
      QCMComponent qcmComponent = (QCMComponent) question;
      for (int i = 0; i < qcmComponent.getAnswerComponentList().size(); i++) {
        // This assumes the container's children are in the same order as the answer list, because
        // the child is looked up by position.
        AnswerComponent child = (AnswerComponent) answersContainer.getChildAt(i);
        int childWidth = child.getMeasuredWidth();

        int childHeight = child.getMeasuredHeight();
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_answers);
        if (child.isExpanded()) {
          child.layout(padding, padding, childWidth, childHeight);
        } else {
          // Each slot is the child height plus padding above and below; for example, with height
          // 80 and padding 10, answer 2 starts at (80+20)*2+10 = 210.
          int childTop = (childHeight + padding * 2) * i + padding;
          child.layout(padding, childTop, childWidth + padding, childTop + childHeight);
        }
      }
    }
  }

  @Override
  protected void setUpLayout() {
  }
}
