/*
 * Binds ActiveReviseActivity's three annotated views and its back-button click. The constructor
 * looks up each required view in a source view tree, writes it into the activity's fields, and
 * routes back clicks through a debouncing listener to onViewClicked. unbind clears those fields
 * and the listener, and it can run only once per binding.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldlib.paints.PaintsView;
import com.xh.acldstu.R;
import com.xh.questiontype.QTQuestionView;

public class ActiveReviseActivity_ViewBinding implements Unbinder {
    private ActiveReviseActivity target;

    private View ivBackView;

    public ActiveReviseActivity_ViewBinding(ActiveReviseActivity target) {
        // Without an explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public ActiveReviseActivity_ViewBinding(final ActiveReviseActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookups throw if a view id is missing or has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.paintsView = Utils.findRequiredViewAsType(source, R.id.paints_view, "field 'paintsView'", PaintsView.class);
        target.qtView = Utils.findRequiredViewAsType(source, R.id.qt_view, "field 'qtView'", QTQuestionView.class);

        View view;
        view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onViewClicked'");
        // Kept so unbind can remove the listener later.
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ActiveReviseActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest makes a second unbind call hit the exception above.
        this.target = null;

        target.tvTitle = null;
        target.paintsView = null;
        target.qtView = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;

    }
}
