/*
 * Binds the revision activity's views into its fields and sends clicks on five views to the
 * activity's single onViewClicked handler, then reverses all of it on unbind. The two-argument
 * constructor searches a given root view and writes each typed reference straight into the
 * activity's fields. It also keeps its own reference to every clickable view so that unbind can
 * later detach that view's listener. The target is held until unbind clears the activity's fields
 * and this object's state, and a second unbind throws instead of running again.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.XhViewPager;
import com.pribelio.widget.question.api.view.ReviseQuestionView;
import com.pelnotor.xh_handwriting.HandFrameLayout;

public class ReviseWorkActivityV4_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private ReviseWorkActivityV4 target;

    /**
     * These clickable views are kept only so unbind can remove their listeners, because the
     * activity has no fields for them.
     */
    private View viewIvBack;
    private View viewIvCopy;
    private View viewIvClearPaints;
    private View viewIvDraftClose;
    private View viewIvClear;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * inflated or the required lookups fail.
     */
    public ReviseWorkActivityV4_ViewBinding(ReviseWorkActivityV4 target) {
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(2386);
        AppMethodBeat.o(2386);
    }

    public ReviseWorkActivityV4_ViewBinding(final ReviseWorkActivityV4 target, View source) {
        AppMethodBeat.i(2392);
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the id is absent or the
        // view has another type. A layout change that drops one of these ids therefore breaks
        // binding for the whole screen.
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.paintsView = Utils.findRequiredViewAsType(source, R.id.paintsView, "field 'paintsView'", PaintsView.class);
        target.tvBigTitle = Utils.findRequiredViewAsType(source, R.id.tv_big_title, "field 'tvBigTitle'", TextView.class);
        target.qtBigContent = Utils.findRequiredViewAsType(source, R.id.qt_big_content, "field 'qtBigContent'", ReviseQuestionView.class);
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.bqAmendQuestionView = Utils.findRequiredViewAsType(source, R.id.bqAmendQuestionView, "field 'bqAmendQuestionView'", BadQuestionAmendView.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", XhViewPager.class);
        target.hflDraft = Utils.findRequiredViewAsType(source, R.id.hfl_draft, "field 'hflDraft'", HandFrameLayout.class);
        target.flDraftRoot = Utils.findRequiredViewAsType(source, R.id.fl_draft_root, "field 'flDraftRoot'", FrameLayout.class);
        // The back button's id resolves from the library module's resources, not this app's.
        view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        // Butterknife's debouncing listener drops further clicks that are posted before the
        // current one has been handled. All five listeners call the same handler, which must tell
        // the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(2374);
                target.onViewClicked(v);
                AppMethodBeat.o(2374);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_copy, "method 'onViewClicked'");
        viewIvCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(2460);
                target.onViewClicked(v);
                AppMethodBeat.o(2460);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_paints, "method 'onViewClicked'");
        viewIvClearPaints = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(2378);
                target.onViewClicked(v);
                AppMethodBeat.o(2378);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_draft_close, "method 'onViewClicked'");
        viewIvDraftClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(2673);
                target.onViewClicked(v);
                AppMethodBeat.o(2673);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
        viewIvClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(2383);
                target.onViewClicked(v);
                AppMethodBeat.o(2383);
            }
        });
        AppMethodBeat.o(2392);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(2395);
        ReviseWorkActivityV4 target = this.target;
        // unbind works only once: after the first call the target is null, and any later call
        // throws.
        if (target == null) {
            AppMethodBeat.o(2395);
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared before the fields so the binding stops referring to the activity,
        // while the local copy is still used to clear the fields below.
        this.target = null;

        target.tvNum = null;
        target.paintsView = null;
        target.tvBigTitle = null;
        target.qtBigContent = null;
        target.flContent = null;
        target.bqAmendQuestionView = null;
        target.vpContent = null;
        target.hflDraft = null;
        target.flDraftRoot = null;

        // Removing the listeners drops the anonymous listeners from views that may outlive the
        // activity, since each listener captures the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvCopy.setOnClickListener(null);
        viewIvCopy = null;
        viewIvClearPaints.setOnClickListener(null);
        viewIvClearPaints = null;
        viewIvDraftClose.setOnClickListener(null);
        viewIvDraftClose = null;
        viewIvClear.setOnClickListener(null);
        viewIvClear = null;
        AppMethodBeat.o(2395);
    }
}
