/*
 * Binds BrowseWorkActivity's views: it finds the title text and the content list in the view tree,
 * stores them in the activity's fields, and sends close-button clicks to onViewClicked. unbind
 * undoes all of this and can run only once.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

public class BrowseWorkActivity_ViewBinding implements Unbinder {
    private BrowseWorkActivity target;

    private View ivCloseView;

    public BrowseWorkActivity_ViewBinding(BrowseWorkActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(3762);
        AppMethodBeat.o(3762);
    }

    public BrowseWorkActivity_ViewBinding(final BrowseWorkActivity target, View source) {
        AppMethodBeat.i(3769);
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
        // text names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        ivCloseView = view;
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                AppMethodBeat.i(3760);
                target.onViewClicked(clickedView);
                AppMethodBeat.o(3760);
            }
        });
        AppMethodBeat.o(3769);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(3780);
        BrowseWorkActivity target = this.target;
        // A second unbind throws; the o call runs first so the trace stays balanced.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(3780);
            throw illegalStateException;
        }
        this.target = null;

        target.tvTitle = null;
        target.rvContent = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        AppMethodBeat.o(3780);
    }
}
