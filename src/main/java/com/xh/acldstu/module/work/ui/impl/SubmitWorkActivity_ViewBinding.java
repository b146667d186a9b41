/*
 * Connects SubmitWorkActivity's view fields to views in its layout and sends clicks on the upload
 * and close views to onViewClicked; unbind reverses all of it. The one-argument constructor uses
 * the window's decor view as the lookup root. Each lookup throws if a required view is missing or
 * has the wrong type. Paired AppMethodBeat i/o calls bracket each method and click handler for
 * Matrix method tracing.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

public class SubmitWorkActivity_ViewBinding implements Unbinder {
    private SubmitWorkActivity target;

    private View uploadView;
    private View closeView;

    public SubmitWorkActivity_ViewBinding(SubmitWorkActivity target) {
        // Delegates to the two-argument constructor, so all binding is done before the trace calls
        // that follow run.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(3958);
        AppMethodBeat.o(3958);
    }

    public SubmitWorkActivity_ViewBinding(final SubmitWorkActivity target, View source) {
        AppMethodBeat.i(3964);
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        // The upload view is both a field and a click target, so it is looked up once, cast, and
        // kept so unbind can clear its listener.
        View viewSource = Utils.findRequiredView(source, R.id.upload, "field 'upload' and method 'onViewClicked'");
        target.upload = Utils.castView(viewSource, R.id.upload, "field 'upload'", TextView.class);
        uploadView = viewSource;
        // The debouncing listener drops clicks that follow one another too quickly, before
        // onViewClicked's own double-click check runs.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(3828);
                target.onViewClicked(v);
                AppMethodBeat.o(3828);
            }
        });
        target.contentlayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentlayout'", FrameLayout.class);
        // The close view gets only a click listener and no field; it is kept just so unbind can
        // remove that listener.
        viewSource = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        closeView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(3853);
                target.onViewClicked(v);
                AppMethodBeat.o(3853);
            }
        });
        AppMethodBeat.o(3964);
    }

    @Override
    public void unbind() {
        // A second call throws IllegalStateException. The exit trace call is made before the
        // throw, so the trace pair stays matched.
        AppMethodBeat.i(3967);
        SubmitWorkActivity target = this.target;
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(3967);
            throw exception;
        }
        // Clearing target first is what lets a repeated unbind be detected.
        this.target = null;

        target.tvTitle = null;
        target.rvContent = null;
        target.upload = null;
        target.contentlayout = null;

        uploadView.setOnClickListener(null);
        uploadView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        AppMethodBeat.o(3967);
    }
}
