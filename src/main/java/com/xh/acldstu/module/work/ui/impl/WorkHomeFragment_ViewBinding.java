/*
 * Attaches the views of a WorkHomeFragment layout to the fragment's fields and routes clicks on
 * five of them to the fragment's single onClick method, then undoes all of it in unbind. The
 * constructor looks each view up by id in the given source view, casts it to the field's type and
 * stores it on the target. For each clickable view it also keeps the view in one of its own fields
 * and installs a debouncing listener. unbind reverses this once: it nulls the target's fields,
 * detaches every listener and drops its own references, so neither the fragment nor the binding
 * keeps holding the views.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

public class WorkHomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as proof of an earlier
     * call.
     */
    private WorkHomeFragment target;
    /**
     * These five fields keep the clickable views so unbind can remove their listeners; the first
     * four are the same objects stored on the target's matching fields.
     */
    private View focusOnMoreClickView;
    private View newWorkMoreClickView;
    private View correctWorkMoreClickView;
    private View feedbackClickView;
    private View clickView;

    public WorkHomeFragment_ViewBinding(WorkHomeFragment target, View source) {
        // Tracing marks from the Matrix library; each i call has a matching o call on every exit
        // path, including the throw in unbind.
        AppMethodBeat.i(3905);
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tvTotalNumber, "field 'tvTotalNumber'", TextView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
        target.rlFocusOnStickyHeader = Utils.findRequiredViewAsType(source, R.id.rlFocusOnStickyHeader, "field 'rlFocusOnStickyHeader'", RelativeLayout.class);
        target.tvFocusOnWorkCount = Utils.findRequiredViewAsType(source, R.id.tvFocusOnWorkCount, "field 'tvFocusOnWorkCount'", TextView.class);
        // Lookup and cast are split so the one found view is kept both on the target and in
        // focusOnMoreClickView; the message names the field and the method, so a missing id
        // reports both bindings.
        view = Utils.findRequiredView(source, R.id.llFocusOnMore, "field 'llFocusOnMore' and method 'onClick'");
        target.llFocusOnMore = Utils.castView(view, R.id.llFocusOnMore, "field 'llFocusOnMore'", LinearLayout.class);
        focusOnMoreClickView = view;
        // The anonymous listener captures target, so the view keeps the fragment reachable until
        // unbind clears it; all five listeners call the same target.onClick, which must tell the
        // views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                AppMethodBeat.i(3899);
                target.onClick(source);
                AppMethodBeat.o(3899);
            }
        });
        target.rvFocusOn = Utils.findRequiredViewAsType(source, R.id.rvFocusOn, "field 'rvFocusOn'", RecyclerView.class);
        target.rlNewWorkStickyHeader = Utils.findRequiredViewAsType(source, R.id.rlNewWorkStickyHeader, "field 'rlNewWorkStickyHeader'", RelativeLayout.class);
        target.tvNewWorkCount = Utils.findRequiredViewAsType(source, R.id.tvNewWorkCount, "field 'tvNewWorkCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llNewWorkMore, "field 'llNewWorkMore' and method 'onClick'");
        target.llNewWorkMore = Utils.castView(view, R.id.llNewWorkMore, "field 'llNewWorkMore'", LinearLayout.class);
        newWorkMoreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                AppMethodBeat.i(3887);
                target.onClick(source);
                AppMethodBeat.o(3887);
            }
        });
        target.rvNewWork = Utils.findRequiredViewAsType(source, R.id.rvNewWork, "field 'rvNewWork'", RecyclerView.class);
        target.rlCorrectStickyHeader = Utils.findRequiredViewAsType(source, R.id.rlCorrectStickyHeader, "field 'rlCorrectStickyHeader'", RelativeLayout.class);
        target.tvCorrectWorkCount = Utils.findRequiredViewAsType(source, R.id.tvCorrectWorkCount, "field 'tvCorrectWorkCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llCorrectWorkMore, "field 'llCorrectWorkMore' and method 'onClick'");
        target.llCorrectWorkMore = Utils.castView(view, R.id.llCorrectWorkMore, "field 'llCorrectWorkMore'", LinearLayout.class);
        correctWorkMoreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                AppMethodBeat.i(3889);
                target.onClick(source);
                AppMethodBeat.o(3889);
            }
        });
        target.rvCorrectWork = Utils.findRequiredViewAsType(source, R.id.rvCorrectWork, "field 'rvCorrectWork'", RecyclerView.class);
        target.tvIndexFocusOnItem = Utils.findRequiredViewAsType(source, R.id.tvIndexFocusOnItem, "field 'tvIndexFocusOnItem'", TextView.class);
        target.tvIndexItemNewWork = Utils.findRequiredViewAsType(source, R.id.tvIndexItemNewWork, "field 'tvIndexItemNewWork'", TextView.class);
        target.tvIndexItemCorrectWork = Utils.findRequiredViewAsType(source, R.id.tvIndexItemCorrectWork, "field 'tvIndexItemCorrectWork'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'onClick'");
        target.tvFeedback = Utils.castView(view, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
        feedbackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                AppMethodBeat.i(3894);
                target.onClick(source);
                AppMethodBeat.o(3894);
            }
        });
        // Only the click is bound for the search bar, so clickView is its only reference and it
        // has nothing to null on target.
        view = Utils.findRequiredView(source, R.id.llv_search, "method 'onClick'");
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                AppMethodBeat.i(3892);
                target.onClick(source);
                AppMethodBeat.o(3892);
            }
        });
        AppMethodBeat.o(3905);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(3910);
        // Read into a local before the field is nulled, because the rest of unbind still needs the
        // fragment.
        WorkHomeFragment target = this.target;
        // A null target means unbind already ran; a second call throws instead of touching views
        // that were already released.
        if (target == null) {
            // The exception is built and the trace mark closed before throwing, so the i/o pair
            // stays balanced.
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(3910);
            throw e;
        }
        this.target = null;

        // Every field set in the constructor is nulled, so the fragment holds no views after
        // unbind.
        target.tvTitle = null;
        target.tvTotalNumber = null;
        target.srlRefresh = null;
        target.rlFocusOnStickyHeader = null;
        target.tvFocusOnWorkCount = null;
        target.llFocusOnMore = null;
        target.rvFocusOn = null;
        target.rlNewWorkStickyHeader = null;
        target.tvNewWorkCount = null;
        target.llNewWorkMore = null;
        target.rvNewWork = null;
        target.rlCorrectStickyHeader = null;
        target.tvCorrectWorkCount = null;
        target.llCorrectWorkMore = null;
        target.rvCorrectWork = null;
        target.tvIndexFocusOnItem = null;
        target.tvIndexItemNewWork = null;
        target.tvIndexItemCorrectWork = null;
        target.tvFeedback = null;

        // Detaching each listener removes the view's reference to the listener and, through it, to
        // the fragment; nulling the field then drops the binding's own reference.
        focusOnMoreClickView.setOnClickListener(null);
        focusOnMoreClickView = null;
        newWorkMoreClickView.setOnClickListener(null);
        newWorkMoreClickView = null;
        correctWorkMoreClickView.setOnClickListener(null);
        correctWorkMoreClickView = null;
        feedbackClickView.setOnClickListener(null);
        feedbackClickView = null;
        clickView.setOnClickListener(null);
        clickView = null;
        AppMethodBeat.o(3910);
    }
}
