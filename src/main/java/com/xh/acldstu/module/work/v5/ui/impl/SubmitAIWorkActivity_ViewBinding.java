/*
 * Connects SubmitAIWorkActivity to its layout. It binds the title and upload TextViews as fields
 * and sends taps on the upload and close views to the activity's onViewClicked, which branches on
 * the view id. unbind clears the fields, removes both listeners and throws if it is called again.
 */
package com.xh.acldstu.module.work.v5.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

public class SubmitAIWorkActivity_ViewBinding implements Unbinder {
    private SubmitAIWorkActivity target;

    private View viewIvClose;
    private View viewUpload;

    /**
     * With only an activity given, the window's decor view is used as the root for every lookup.
     */
    public SubmitAIWorkActivity_ViewBinding(SubmitAIWorkActivity target) {
        this(target, target.getWindow().getDecorView());
        // The trace entry comes after this(...) because Java requires the delegating call first,
        // so this pair brackets no work of its own.
        AppMethodBeat.i(4417);
        AppMethodBeat.o(4417);
    }

    public SubmitAIWorkActivity_ViewBinding(final SubmitAIWorkActivity target, View source) {
        AppMethodBeat.i(4422);
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The upload view serves as both a field and a click source, while iv_close below is bound
        // for clicks only and is kept solely in viewIvClose.
        View view = Utils.findRequiredView(source, R.id.upload, "field 'upload' and method 'onViewClicked'");
        target.upload = Utils.castView(view, R.id.upload, "field 'upload'", TextView.class);
        viewUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4766);
                target.onViewClicked(p0);
                AppMethodBeat.o(4766);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4412);
                target.onViewClicked(p0);
                AppMethodBeat.o(4412);
            }
        });
        AppMethodBeat.o(4422);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(4427);

        SubmitAIWorkActivity target = this.target;
        // The exit trace runs before the throw so that the entry and exit calls stay paired when
        // unbind is called twice.
        if (target == null) {
            AppMethodBeat.o(4427);
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind fail the guard above. Removing the listeners
        // then releases the anonymous listeners that capture the activity.
        this.target = null;
        target.tvTitle = null;
        target.upload = null;
        viewUpload.setOnClickListener(null);
        viewUpload = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;

        AppMethodBeat.o(4427);
    }
}
