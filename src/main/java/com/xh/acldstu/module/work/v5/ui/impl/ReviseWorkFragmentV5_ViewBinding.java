/*
 * Connects ReviseWorkFragmentV5 to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's fields. Five clickable views are wired to the
 * fragment's single onClick, so that method must branch on the view id. The binder keeps its own
 * reference to each clicked view so that unbind can detach every listener after clearing the
 * fragment's fields. A binder can be unbound only once. Each method body is bracketed by
 * AppMethodBeat.i and AppMethodBeat.o calls for the trace library.
 */
package com.xh.acldstu.module.work.v5.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.ViewTitle;
import com.pribelio.component.base.widget.tagflowlayout.TagFlowLayout;
import com.pribelio.widget.question.api.view.DetailsQuestionViewV5;

public class ReviseWorkFragmentV5_ViewBinding implements Unbinder {
    /**
     * This is non-null between construction and unbind. unbind uses a null value to detect a
     * second call.
     */
    private ReviseWorkFragmentV5 target;

    /**
     * These hold the clickable views separately from the fragment's fields, because three of them
     * (menu, explain and draft) have no field on the fragment. unbind needs all six references to
     * remove the listeners.
     */
    private View viewBigTvScore;
    private View viewBigIvMenu;
    private View viewBigIvVideo;
    private View viewTvExplain;
    private View viewAddToErrorBook;
    private View viewTvDraft;


    /**
     * Every lookup uses a required-view helper, which fails with the quoted description when the
     * id is missing from source. A layout without any one of these ids therefore fails at bind
     * time instead of leaving a null field.
     */
    public ReviseWorkFragmentV5_ViewBinding(final ReviseWorkFragmentV5 target, View source) {
        AppMethodBeat.i(4602);
        this.target = target;

        target.bigTvTitle = Utils.findRequiredViewAsType(source, R.id.big_tv_type, "field 'bigTvTitle'", TextView.class);
        // This id is resolved from coil.base.R, not from the app's own R class, so the layout has
        // to use that same id.
        target.icon = Utils.findRequiredViewAsType(source, coil.base.R.id.icon, "field 'icon'", TextView.class);
        // The view is looked up once as a plain View, then cast for the field and kept for the
        // listener. One lookup therefore serves both the field and the click binding.
        View view = Utils.findRequiredView(source, R.id.big_iv_video, "field 'bigIvVideo' and method 'onClick'");
        target.bigIvVideo = Utils.castView(view, R.id.big_iv_video, "field 'bigIvVideo'", ImageView.class);
        viewBigIvVideo = view;
        // All click bindings use the debouncing listener, which drops repeated clicks that arrive
        // close together before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4531);
                target.onClick(p0);
                AppMethodBeat.o(4531);
            }
        });
        target.qtContent = Utils.findRequiredViewAsType(source, R.id.qt_content, "field 'qtContent'", DetailsQuestionViewV5.class);
        target.bqAmendQuestionView = Utils.findRequiredViewAsType(source, R.id.bqAmendQuestionView, "field 'bqAmendQuestionView'", BadQuestionAmendView.class);
        view = Utils.findRequiredView(source, R.id.big_tv_score, "field 'bigTvScore' and method 'onClick'");
        target.bigTvScore = Utils.castView(view, R.id.big_tv_score, "field 'bigTvScore'", TextView.class);
        viewBigTvScore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4574);
                target.onClick(p0);
                AppMethodBeat.o(4574);
            }
        });
        target.bigTvExplain = Utils.findRequiredViewAsType(source, R.id.big_tv_explain, "field 'bigTvExplain'", TextView.class);
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
        target.qtBigContent = Utils.findRequiredViewAsType(source, R.id.qt_big_content, "field 'qtBigContent'", DetailsQuestionViewV5.class);
        target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", ViewTitle.class);
        target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", TagFlowLayout.class);

        // iv_addToErrorBook is only bound as a field and gets no listener. Only addToErrorBook
        // below responds to taps.
        target.iv_addToErrorBook = Utils.findRequiredViewAsType(source, R.id.iv_addToErrorBook, "field 'iv_addToErrorBook'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.addToErrorBook, "field 'addToErrorBook' and method 'onClick'");
        target.addToErrorBook = Utils.castView(view, R.id.addToErrorBook, "field 'addToErrorBook'", ImageView.class);
        viewAddToErrorBook = view;


        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4535);
                target.onClick(p0);
                AppMethodBeat.o(4535);
            }
        });
        // The explain, draft and menu views are bound for clicks only. The fragment never holds
        // them, so the binder's own reference is the only handle unbind has on them.
        view = Utils.findRequiredView(source, R.id.tv_explain, "method 'onClick'");
        this.viewTvExplain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4686);
                target.onClick(p0);
                AppMethodBeat.o(4686);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_draft, "method 'onClick'");
        this.viewTvDraft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4583);
                target.onClick(p0);
                AppMethodBeat.o(4583);
            }
        });
        view = Utils.findRequiredView(source, R.id.big_iv_menu, "method 'onClick'");
        viewBigIvMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4756);
                target.onClick(p0);
                AppMethodBeat.o(4756);
            }
        });

        AppMethodBeat.o(4602);
    }


    @Override
    public void unbind() {
        // The trace exit is recorded before the throw so that the entry and exit calls stay paired
        // even when unbind fails.
        AppMethodBeat.i(4609);

        ReviseWorkFragmentV5 target = this.target;
        // A second unbind throws IllegalStateException, because the field was set to null on the
        // first call.
        if (target == null) {
            AppMethodBeat.o(4609);
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared before the fragment's fields, so a later call cannot pass the guard
        // even if something below fails.
        this.target = null;
        target.bigTvTitle = null;
        target.icon = null;
        target.bigIvVideo = null;
        target.qtContent = null;
        target.bqAmendQuestionView = null;
        target.bigTvScore = null;
        target.bigTvExplain = null;
        target.parent = null;
        target.qtBigContent = null;
        target.viewTitle = null;
        target.tags = null;
        target.iv_addToErrorBook = null;
        target.addToErrorBook = null;



        // Removing the listeners drops the anonymous listeners, which capture the fragment. Each
        // of the six views gets the same two steps, and an unbind without an earlier successful
        // constructor would hit a null here.
        viewBigIvVideo.setOnClickListener(null);
        viewBigIvVideo = null;

        viewBigTvScore.setOnClickListener(null);
        viewBigTvScore = null;

        viewAddToErrorBook.setOnClickListener(null);
        viewAddToErrorBook = null;



        viewTvExplain.setOnClickListener(null);
        viewTvExplain = null;


        viewTvDraft.setOnClickListener(null);
        viewTvDraft = null;

        viewBigIvMenu.setOnClickListener(null);
        viewBigIvMenu = null;

        AppMethodBeat.o(4609);
    }
}
