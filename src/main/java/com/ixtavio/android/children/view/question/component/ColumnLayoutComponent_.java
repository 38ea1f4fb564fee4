/*
 * Builds a ColumnLayoutComponent whose children come from the column question layout. create
 * constructs it, and the constructor registers it with its own notifier. create then calls
 * onFinishInflate, which inflates once and notifies, so onViewChanged stores the four container
 * references and then calls initLayout.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public final class ColumnLayoutComponent_ extends ColumnLayoutComponent
    implements OnViewChangedListener
{

    /**
     * Keeps inflation to the first onFinishInflate call, which create makes itself.
     */
    private boolean viewInflated = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ColumnLayoutComponent_(Context context, List list, String question, Integer horresponseOrder) {
        super(context, list, question, horresponseOrder);
        // Must run before create triggers inflation, or onViewChanged would never be called.
        initDependencies();
    }

    public static ColumnLayoutComponent create(Context context, List list, String question, Integer horresponseOrder) {
        ColumnLayoutComponent_ instance_ = new ColumnLayoutComponent_(context, list, question, horresponseOrder);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.teaching_material_question_layout_column, this);
            // View's findViewById is final and generic, so the HasViews is a reference to it.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    private void initDependencies() {
        // Swaps in this notifier only for the registration, then restores the previous one so any
        // other component under construction keeps registering on its own.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        statementContainer = ((LinearLayout) hasViews.findViewById(R.id.statement_container));
        statementLayout = hasViews.findViewById(R.id.statement_layout);
        questionTopContainer = hasViews.findViewById(R.id.question_top_container);
        answersContainer = ((RelativeLayout) hasViews.findViewById(R.id.answers_container));
        // Called only after all four fields are assigned, so initLayout can use them; an id
        // missing from the layout leaves its field null.
        initLayout();
    }

}
