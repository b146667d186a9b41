/*
 * Wires an already inflated SubmitWorkOldActivity view tree to the activity's fields and click
 * handler. The constructor looks up five required views, casts them to their expected widget
 * types, and attaches debounced click listeners to the close and upload views. Both listeners call
 * target.onViewClicked. unbind reverses this exactly once, nulling the activity's fields and
 * detaching the two listeners it saved.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

public class SubmitWorkOldActivity_ViewBinding implements Unbinder {
    private SubmitWorkOldActivity target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View viewIvClose;
    private View viewTvUpload;

    public SubmitWorkOldActivity_ViewBinding(SubmitWorkOldActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(1232);
        AppMethodBeat.o(1232);
    }

    public SubmitWorkOldActivity_ViewBinding(final SubmitWorkOldActivity target, View source) {
        AppMethodBeat.i(1237);
        this.target = target;
        View view;
        // findRequiredView fails with an exception naming this description if the id is absent, so
        // a layout without the view crashes at bind time rather than later on a null field.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(1228);
                target.onViewClicked(p0);
                AppMethodBeat.o(1228);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, 2131364149, "field 'tvUpload' and method 'onViewClicked'");
        target.tvUpload = Utils.castView(view, 2131364149, "field 'tvUpload'", TextView.class);
        viewTvUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(1250);
                target.onViewClicked(p0);
                AppMethodBeat.o(1250);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.listContainer = Utils.findRequiredViewAsType(source, R.id.content_list_container, "field 'listContainer'", FrameLayout.class);
        AppMethodBeat.o(1237);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(1269);
        SubmitWorkOldActivity target = this.target;
        // A second unbind finds target already null and throws; the o marker is emitted before
        // throwing so the i/o pair for this id stays balanced.
        if (target == null) {
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(1269);
            throw e;
        }
        this.target = null;
        target.ivClose = null;
        target.tvTitle = null;
        target.tvUpload = null;
        target.recyclerView = null;
        target.listContainer = null;
        // Listeners are cleared before the references are dropped, so the views no longer hold the
        // anonymous listeners that capture target.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewTvUpload.setOnClickListener(null);
        viewTvUpload = null;
        AppMethodBeat.o(1269);
    }
}
