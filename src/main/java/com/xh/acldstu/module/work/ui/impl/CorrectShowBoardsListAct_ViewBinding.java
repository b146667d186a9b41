/*
 * Binds CorrectShowBoardsListAct's views: it finds the paints view, the swipe-refresh layout and
 * the list in the view tree, stores them in the activity's fields, and sends back-button clicks to
 * onClick. unbind clears those fields and the listener, and can run only once per binder.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldstu.R;

public class CorrectShowBoardsListAct_ViewBinding implements Unbinder {
    private CorrectShowBoardsListAct target;

    private View ivBackView;

    public CorrectShowBoardsListAct_ViewBinding(CorrectShowBoardsListAct target) {
        // Searches from the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(3922);
        AppMethodBeat.o(3922);
    }

    public CorrectShowBoardsListAct_ViewBinding(final CorrectShowBoardsListAct target, View source) {
        AppMethodBeat.i(3927);
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or has the wrong type; the quoted text names the
        // field in that error.
        target.pvPaintsView = Utils.findRequiredViewAsType(source, R.id.pvPaintsView, "field 'pvPaintsView'", PaintsView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
        // The back button id comes from the com.xh.widget.login R class, matching the check in the
        // activity's onClick.
        view = Utils.findRequiredView(source, com.xh.widget.login.R.id.ivBack, "method 'onClick'");
        ivBackView = view;
        // The debouncing listener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                AppMethodBeat.i(3904);
                target.onClick(clickedView);
                AppMethodBeat.o(3904);
            }
        });
        AppMethodBeat.o(3927);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(3930);
        CorrectShowBoardsListAct target = this.target;
        // A second unbind throws; the o call runs first so the trace stays balanced.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(3930);
            throw illegalStateException;
        }
        // Clearing target first is what makes any later unbind hit the check above.
        this.target = null;

        target.pvPaintsView = null;
        target.srlRefresh = null;
        target.rvContent = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        AppMethodBeat.o(3930);
    }
}
