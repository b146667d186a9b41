/*
 * Binds the views of a WorkHomeListFragment layout into the fragment's fields and wires three of
 * them to its onClick. unbind undoes all of this. The constructor finds each id under the given
 * source view and casts it, so a missing id or a wrong view type fails at bind time rather than
 * later. The three clickable views are also kept in private fields so unbind can detach their
 * listeners after the target's fields are cleared. unbind works only once per binding.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class WorkHomeListFragment_ViewBinding implements Unbinder {
    private WorkHomeListFragment target;
    /**
     * Held only so unbind can remove the listener set in the constructor. The field on target
     * points to the same view, cast to its declared type.
     */
    private View llMoreNewClickView;
    private View tvNewMoreNumClickView;
    private View llCorrectMoreClickView;

    /**
     * source is the root view to search. Fields are assigned in the order written. A missing or
     * mis-typed view throws IllegalStateException carrying the description string, so binding
     * stops at the first bad id and leaves the earlier fields set.
     */
    public WorkHomeListFragment_ViewBinding(final WorkHomeListFragment target, View source) {
        AppMethodBeat.i(3951);
        this.target = target;

        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SwipeRefreshLayout.class);

        View view;

        // One lookup serves both the field and the click listener. The description names both, so
        // a failure says which binding broke.
        view = Utils.findRequiredView(source, R.id.llMoreNew, "field 'llMoreNew' and method 'onClick'");
        target.llMoreNew = Utils.castView(view, R.id.llMoreNew, "field 'llMoreNew'", LinearLayout.class);
        llMoreNewClickView = view;
        // All three listeners pass the clicked view to the same target.onClick, so the fragment
        // must tell the sources apart by that view. The debouncing base class filters rapid repeat
        // clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(3867);
                target.onClick(p0);
                AppMethodBeat.o(3867);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNewMoreNum, "field 'tvNewMoreNum' and method 'onClick'");
        target.tvNewMoreNum = Utils.castView(view, R.id.tvNewMoreNum, "field 'tvNewMoreNum'", TextView.class);
        tvNewMoreNumClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4127);
                target.onClick(p0);
                AppMethodBeat.o(4127);
            }
        });
        target.llNewWorkEmpty = Utils.findRequiredViewAsType(source, R.id.llNewWorkEmpty, "field 'llNewWorkEmpty'", LinearLayout.class);
        target.srvNewWork = Utils.findRequiredViewAsType(source, R.id.srvNewWork, "field 'srvNewWork'", SwipeMenuRecyclerView.class);

        view = Utils.findRequiredView(source, R.id.llCorrectMore, "field 'llCorrectMore' and method 'onClick'");
        target.llCorrectMore = Utils.castView(view, R.id.llCorrectMore, "field 'llCorrectMore'", LinearLayout.class);
        llCorrectMoreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(3855);
                target.onClick(p0);
                AppMethodBeat.o(3855);
            }
        });
        target.tvCorrectMoreNum = Utils.findRequiredViewAsType(source, R.id.tvCorrectMoreNum, "field 'tvCorrectMoreNum'", TextView.class);
        target.llCorrectWorkEmpty = Utils.findRequiredViewAsType(source, R.id.llCorrectWorkEmpty, "field 'llCorrectWorkEmpty'", LinearLayout.class);
        target.srvCorrectWork = Utils.findRequiredViewAsType(source, R.id.srvCorrectWork, "field 'srvCorrectWork'", SwipeMenuRecyclerView.class);
        AppMethodBeat.o(3951);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(3953);
        WorkHomeListFragment target = this.target;
        // target is cleared first, so a second call fails here instead of touching fields of a
        // binding already torn down.
        if (target == null) {
            AppMethodBeat.o(3953);
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.srlRefresh = null;
        target.llMoreNew = null;
        target.tvNewMoreNum = null;
        target.llNewWorkEmpty = null;
        target.srvNewWork = null;
        target.llCorrectMore = null;
        target.tvCorrectMoreNum = null;
        target.llCorrectWorkEmpty = null;
        target.srvCorrectWork = null;

        // Each anonymous listener captures target. Removing the listeners stops the views from
        // keeping the fragment reachable after unbind.
        llMoreNewClickView.setOnClickListener(null);
        llMoreNewClickView = null;
        tvNewMoreNumClickView.setOnClickListener(null);
        tvNewMoreNumClickView = null;
        llCorrectMoreClickView.setOnClickListener(null);
        llCorrectMoreClickView = null;
        AppMethodBeat.o(3953);
    }
}
