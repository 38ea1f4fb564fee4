/*
 * Builds a HorizontalLayoutComponent whose content comes from the default question layout,
 * inflated into itself. The container fields are bound only after inflation. Create it through
 * create, which calls onFinishInflate, because views built in code get no such call from
 * inflation. init_ runs in the constructor and registers this view as the listener of its own
 * notifier. onFinishInflate then inflates once, guarded by initialized, and notifies that
 * listener. The listener fills statementContainer, answersContainer, statementLayout and
 * questionTopContainer, then calls initLayout.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import mobi.designmyapp.capico.maj_min_imprimerie.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HorizontalLayoutComponent_ extends HorizontalLayoutComponent
    implements OnViewChangedListener {

  /**
   * This flag makes inflation and binding run only once, even if onFinishInflate is called again.
   */
  private boolean initialized = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public HorizontalLayoutComponent_(Context context, List answers,
      String statement, Integer questionId) {
    super(context, answers, statement, questionId);
    init_();
  }

  public static HorizontalLayoutComponent create(Context context, List answers,
      String statement, Integer questionId) {
    HorizontalLayoutComponent_ instance = new HorizontalLayoutComponent_(context, answers,
        statement, questionId);
    // A view built with new is not inflated from XML, so onFinishInflate is called by hand to
    // inflate and bind it.
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.teaching_material_question_layout_default, this);
      // Triggers onViewChanged, so the container fields are only looked up after the layout is
      // inflated.
      // View's findViewById is final and generic, so the HasViews is a reference to it.
      onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // registerOnViewChangedListener works on the current global notifier, so this instance's own
    // notifier is swapped in around the registration. The previous notifier is put back so other
    // views keep theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
        onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // All four IDs are looked up in the layout that was just inflated; an ID it lacks leaves its
    // field null.
    statementContainer = (LinearLayout) hasViews.findViewById(R.id.statement_container);
    answersContainer = (RelativeLayout) hasViews.findViewById(R.id.answers_container);
    statementLayout = hasViews.findViewById(R.id.statement_layout);
    questionTopContainer = hasViews.findViewById(R.id.question_top_container);
    // initLayout runs only after all four container fields are set.
    initLayout();

  }

}
