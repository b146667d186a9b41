/*
 * Connects the submit screen's fields to the views in its layout and routes clicks on the upload
 * and close views to its single click handler. The constructor looks up each required view by id
 * and stores it in the screen's fields. unbind clears those fields and the click listeners and may
 * run only once. Each method is wrapped in matching tracer enter and exit calls.
 */
package com.xh.acldstu.module.work.v5.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldstu.R;
import com.xh.questiontype.widget.RecyclerViewExt;

public class SubmitWorkActivityV5_ViewBinding implements Unbinder {

    private SubmitWorkActivityV5 target;

    private View uploadView;
    private View closeView;

    public SubmitWorkActivityV5_ViewBinding(SubmitWorkActivityV5 target) {
        // With no root view given, the window's decor view is used as the lookup root.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(4441);
        AppMethodBeat.o(4441);
    }

    public SubmitWorkActivityV5_ViewBinding(SubmitWorkActivityV5 target, View source) {
        AppMethodBeat.i(4446);
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerViewExt.class);
        View view = Utils.findRequiredView(source, R.id.tv_upload, "field 'upload' and method 'onViewClicked'");
        target.upload = Utils.castView(view, R.id.tv_upload, "field 'upload'", TextView.class);
        uploadView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(4428);
                target.onViewClicked(v);
                AppMethodBeat.o(4428);
            }
        });
        target.mPaintView = Utils.findRequiredViewAsType(source, R.id.submitPaints, "field 'mPaintView'", PaintsView.class);
        // The close view has no field; it is kept only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(4460);
                target.onViewClicked(v);
                AppMethodBeat.o(4460);
            }
        });

        AppMethodBeat.o(4446);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(4448);
        SubmitWorkActivityV5 target = this.target;
        if (target == null) {
            // The tracer exit is recorded before throwing, so the enter and exit calls stay paired
            // even when unbind is called twice.
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");

            AppMethodBeat.o(4448);
            throw e;
        }
        this.target = null;

        target.tvTitle = null;
        target.rvContent = null;
        target.upload = null;
        target.mPaintView = null;

        uploadView.setOnClickListener(null);
        uploadView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        AppMethodBeat.o(4448);
    }
}
