/*
 * Connects WorkDetailsActivity's view fields, namely title, limit texts, upload button, mp open
 * icon, MpView and the content list, to views under a root view. Clicks on the upload and back
 * views go to the activity's onViewClicked. The one-argument constructor searches the window's
 * decor view. Each required lookup throws if its view is missing or has the wrong type. unbind
 * nulls every field and removes both listeners, and it may be called only once; AppMethodBeat i/o
 * pairs bracket each method and click for tracing.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.module.work.utils.MpView;

public class WorkDetailsActivity_ViewBinding implements Unbinder {
    private WorkDetailsActivity target;

    private View uploadView;
    private View backView;

    public WorkDetailsActivity_ViewBinding(WorkDetailsActivity target) {
        // Delegates to the two-argument constructor; the trace calls here run only after binding
        // has finished.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(3872);
        AppMethodBeat.o(3872);
    }

    public WorkDetailsActivity_ViewBinding(final WorkDetailsActivity target, View source) {
        AppMethodBeat.i(3877);
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleLimit = Utils.findRequiredViewAsType(source, R.id.title_limit, "field 'tvTitleLimit'", TextView.class);
        target.tvLimit = Utils.findRequiredViewAsType(source, R.id.limit_tv, "field 'tvLimit'", TextView.class);
        // The upload view is looked up once, used both as the tvUpload field and as a click
        // target, and kept for unbind.
        View viewSource = Utils.findRequiredView(source, R.id.upload, "field 'tvUpload' and method 'onViewClicked'");
        target.tvUpload = Utils.castView(viewSource, R.id.upload, "field 'tvUpload'", TextView.class);
        uploadView = viewSource;
        // Debounced, so quick repeated taps on upload reach onViewClicked only once.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(3883);
                target.onViewClicked(v);
                AppMethodBeat.o(3883);
            }
        });
        target.ivMpOpen = Utils.findRequiredViewAsType(source, R.id.iv_mp_open, "field 'ivMpOpen'", ImageView.class);
        // MpView is the app's own view class; the typed lookup fails if the layout holds a
        // different class at this id.
        target.mpView = Utils.findRequiredViewAsType(source, R.id.mp_view, "field 'mpView'", MpView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        // The back view id is resolved from the library module's R class rather than this app's,
        // and only a click listener is attached.
        viewSource = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onViewClicked'");
        backView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(3869);
                target.onViewClicked(v);
                AppMethodBeat.o(3869);
            }
        });
        AppMethodBeat.o(3877);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(3879);
        WorkDetailsActivity target = this.target;
        // Throws on a second unbind; the trace exit is recorded first so the i/o pair stays
        // matched.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(3879);
            throw exception;
        }
        this.target = null;

        target.tvTitle = null;
        target.tvTitleLimit = null;
        target.tvLimit = null;
        target.tvUpload = null;
        target.ivMpOpen = null;
        target.mpView = null;
        target.rvContent = null;

        // Removing the listeners stops the views from reaching the activity through the click
        // handlers after unbinding.
        uploadView.setOnClickListener(null);
        uploadView = null;
        backView.setOnClickListener(null);
        backView = null;

        AppMethodBeat.o(3879);
    }
}
