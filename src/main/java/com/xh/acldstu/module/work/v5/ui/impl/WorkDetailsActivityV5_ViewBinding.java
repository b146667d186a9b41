/*
 * Binds the work-details activity's views from its layout to the activity's fields and routes
 * their clicks, using the Butter Knife runtime helpers. The constructor looks up each view by id,
 * casts it to the field's declared type and assigns it straight into the activity. It gives
 * thirteen views a debounced click listener that forwards the clicked view to the activity's
 * single onViewClicked method. It keeps those thirteen views so that unbind can detach their
 * listeners. Binding has to happen before the activity touches any bound field, and unbind clears
 * everything and may run only once.
 */
package com.xh.acldstu.module.work.v5.ui.impl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.widget.FoldAppbarLayout;
import com.xh.acldlib.widget.ShadowLayout;
import com.xh.acldstu.R;
import com.xh.acldstu.module.work.v4.widget.MpView;
import com.xh.acldstu.module.work.v5.widget.ReviseCwpView;
import com.xh.acldstu.widget.DinoldTextView;
import com.pelnotor.xh_handwriting.HandFrameLayout;

/**
 * Holds only what unbind needs to undo: the bound activity, plus one field for each view that
 * received a click listener.
 */
public class WorkDetailsActivityV5_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses it as the "still bound" flag; a
     * second unbind finds it null and throws.
     */
    private WorkDetailsActivityV5 target;
    /**
     * Each ...ClickView field holds the view whose listener this class installed, kept only so
     * unbind can pass null to setOnClickListener on that exact view.
     */
    private View tvUploadClickView;
    private View fakeMpLayoutClickView;
    private View fakeLiftImgClickView;
    private View lastClickView;
    private View nextClickView;
    private View tvAddReduceClickView;
    private View tvImgClickView;
    private View answerShowClickView;
    private View ivBackClickView;
    private View cardShowMpLayoutClickView;
    private View showLiftImgClickView;
    private View ivDraftCloseClickView;
    private View ivClearClickView;

    /**
     * Convenience form for an activity: uses the window's decor view as the search root, so every
     * id below must be found somewhere in the activity's whole inflated hierarchy.
     */
    public WorkDetailsActivityV5_ViewBinding(WorkDetailsActivityV5 target) {
        this(target, target.getWindow().getDecorView());
        // Method-trace enter and exit markers with a per-method tag; they wrap no work here,
        // because the delegated constructor has already done all the binding.
        AppMethodBeat.i(4489);
        AppMethodBeat.o(4489);
    }

    /**
     * Every lookup here is "required": the Butter Knife helpers throw an IllegalStateException
     * naming the field if an id is absent under the root view or the view has the wrong type. A
     * layout change that drops or retypes any of these views therefore fails when the binding is
     * built, not later.
     */
    public WorkDetailsActivityV5_ViewBinding(WorkDetailsActivityV5 target, View view) {
        AppMethodBeat.i(4516);
        this.target = target;
        // findRequiredViewAsType finds the view and casts it in one step; the quoted text only
        // feeds the exception message.
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Views that need both a field and a click handler are fetched once as a plain View, then
        // cast separately, so the same instance is stored in the field, remembered for unbind, and
        // given the listener.
        View fieldView = Utils.findRequiredView(view, 2131364149, "field 'tvUpload' and method 'onViewClicked'");
        target.tvUpload = Utils.castView(fieldView, 2131364149, "field 'tvUpload'", TextView.class);
        this.tvUploadClickView = fieldView;
        // Butter Knife's debouncing listener drops a click that arrives before the previous
        // debounced click has been re-enabled on the main thread, so a rapid double tap reaches
        // onViewClicked only once.
        fieldView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4438);
                // The listener captures the constructor's target parameter, not the field, so it
                // keeps calling the activity even after unbind nulls this.target; that is why
                // unbind also removes the listeners.
                target.onViewClicked(clicked);
                AppMethodBeat.o(4438);
            }
        });
        // Plain field bindings like this one get no listener and no remembered view; unbind only
        // nulls the field.
        target.mAppbarLayout = Utils.findRequiredViewAsType(view, R.id.mAppbarlayout, "field \'mAppbarLayout\'", FoldAppbarLayout.class);
        target.mPaintsView = Utils.findRequiredViewAsType(view, 2131363084, "field \'mPaintsView\'", PaintsView.class);
        target.fakeContentLayout = Utils.findRequiredViewAsType(view, R.id.fakeLayout, "field \'fakeContentLayout\'", LinearLayout.class);
        target.cardTitleName = Utils.findRequiredViewAsType(view, R.id.new_titleName, "field \'cardTitleName\'", TextView.class);
        target.cardSubject = Utils.findRequiredViewAsType(view, R.id.workSubject, "field \'cardSubject\'", TextView.class);
        target.cardQuestionNum = Utils.findRequiredViewAsType(view, R.id.workQuestionNum, "field \'cardQuestionNum\'", TextView.class);
        target.cardTotalScore = Utils.findRequiredViewAsType(view, R.id.workTotalScore, "field \'cardTotalScore\'", TextView.class);
        // findRequiredView with no type is used where the field is declared as a bare View, so no
        // cast is performed or checked.
        target.viewUpTimeLine = Utils.findRequiredView(view, R.id.viewUpTimeLine, "field \'viewUpTimeLine\'");
        target.workUpdateDate = Utils.findRequiredViewAsType(view, R.id.workUpTimeDate, "field \'workUpdateDate\'", TextView.class);
        target.cardExamTime = Utils.findRequiredViewAsType(view, R.id.examTime, "field \'cardExamTime\'", TextView.class);
        target.cardLimitTime = Utils.findRequiredViewAsType(view, R.id.limit_tv, "field \'cardLimitTime\'", TextView.class);
        target.stuScore = Utils.findRequiredViewAsType(view, R.id.stuWorkScore, "field \'stuScore\'", DinoldTextView.class);
        target.tvWorkScoreGrade = Utils.findRequiredViewAsType(view, R.id.tvWorkScoreGrade, "field \'tvWorkScoreGrade\'", TextView.class);
        target.realMpView = Utils.findRequiredViewAsType(view, R.id.realMpView, "field \'realMpView\'", MpView.class);
        target.shadowView = Utils.findRequiredView(view, R.id.fakeShadowView, "field \'shadowView\'");
        target.closeShadow = Utils.findRequiredView(view, R.id.closeShadowView, "field \'closeShadow\'");
        target.fakeShadowLayout = Utils.findRequiredViewAsType(view, R.id.fakeShadowLayout, "field \'fakeShadowLayout\'", ShadowLayout.class);
        target.cardShadowLayout = Utils.findRequiredViewAsType(view, R.id.cardShadowLayout, "field \'cardShadowLayout\'", ShadowLayout.class);
        target.cardContent = Utils.findRequiredViewAsType(view, R.id.cardContent, "field \'cardContent\'", LinearLayout.class);
        target.fakeLinearLayout = Utils.findRequiredViewAsType(view, R.id.fakeParentLayout, "field \'fakeLinearLayout\'", LinearLayout.class);
        // fieldView is reused for each field-plus-click binding; its earlier value is already
        // stored in its own ...ClickView field, so overwriting it loses nothing.
        fieldView = Utils.findRequiredView(view, R.id.fakeMpViewLayout, "field \'fakeMpLayout\' and method \'onViewClicked\'");
        target.fakeMpLayout = Utils.castView(fieldView, R.id.fakeMpViewLayout, "field \'fakeMpLayout\'", FrameLayout.class);
        this.fakeMpLayoutClickView = fieldView;
        fieldView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4453);
                target.onViewClicked(clicked);
                AppMethodBeat.o(4453);
            }
        });
        // The fake* views are bound alongside their real counterparts, such as realMpView and
        // fakeMpView, and are distinct view instances with separate ids.
        target.hideFakeMp = Utils.findRequiredViewAsType(view, R.id.fakeHideMpView, "field \'hideFakeMp\'", ImageView.class);
        target.fakeMpView = Utils.findRequiredViewAsType(view, R.id.fakeMpView, "field \'fakeMpView\'", MpView.class);
        target.fakeReviseView = Utils.findRequiredViewAsType(view, R.id.fakeReviseView, "field \'fakeReviseView\'", ReviseCwpView.class);
        fieldView = Utils.findRequiredView(view, R.id.fakeShowLiftImg, "field \'fakeLiftImg\' and method \'onViewClicked\'");
        target.fakeLiftImg = Utils.castView(fieldView, R.id.fakeShowLiftImg, "field \'fakeLiftImg\'", ImageView.class);
        this.fakeLiftImgClickView = fieldView;
        fieldView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4449);
                target.onViewClicked(clicked);
                AppMethodBeat.o(4449);
            }
        });
        // The draft container and its handwriting frame are bound as fields only; closing and
        // clearing the draft are wired further down through iv_draft_close and iv_clear.
        target.flDraftRoot = Utils.findRequiredViewAsType(view, R.id.fl_draft_root, "field \'flDraftRoot\'", FrameLayout.class);
        target.hflDraft = Utils.findRequiredViewAsType(view, R.id.hfl_draft, "field \'hflDraft\'", HandFrameLayout.class);
        target.stepLayout = Utils.findRequiredViewAsType(view, R.id.step_layout, "field \'stepLayout\'", LinearLayout.class);
        // last and next share onViewClicked with every other clickable here, so the activity must
        // tell them apart by the clicked view's id.
        fieldView = Utils.findRequiredView(view, R.id.last, "field \'last\' and method \'onViewClicked\'");
        target.last = Utils.castView(fieldView, R.id.last, "field \'last\'", ImageView.class);
        this.lastClickView = fieldView;
        fieldView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4456);
                target.onViewClicked(clicked);
                AppMethodBeat.o(4456);
            }
        });
        fieldView = Utils.findRequiredView(view, R.id.next, "field \'next\' and method \'onViewClicked\'");
        target.next = Utils.castView(fieldView, R.id.next, "field \'next\'", ImageView.class);
        this.nextClickView = fieldView;
        fieldView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4465);
                target.onViewClicked(clicked);
                AppMethodBeat.o(4465);
            }
        });
        target.detailRootView = Utils.findRequiredViewAsType(view, R.id.detailsRootView, "field \'detailRootView\'", FrameLayout.class);
        target.vStrokeMode = Utils.findRequiredView(view, R.id.v_stroke_mode, "field \'vStrokeMode\'");
        target.tvStrokeMode = Utils.findRequiredViewAsType(view, R.id.tv_stroke_mode, "field \'tvStrokeMode\'", TextView.class);
        fieldView = Utils.findRequiredView(view, R.id.tv_add_reduce, "field \'tvAddReduce\' and method \'onViewClicked\'");
        target.tvAddReduce = Utils.castView(fieldView, R.id.tv_add_reduce, "field \'tvAddReduce\'", TextView.class);
        this.tvAddReduceClickView = fieldView;
        fieldView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4471);
                target.onViewClicked(clicked);
                AppMethodBeat.o(4471);
            }
        });
        fieldView = Utils.findRequiredView(view, R.id.tv_img, "field \'tvImg\' and method \'onViewClicked\'");
        target.tvImg = Utils.castView(fieldView, R.id.tv_img, "field \'tvImg\'", TextView.class);
        this.tvImgClickView = fieldView;
        fieldView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4459);
                target.onViewClicked(clicked);
                AppMethodBeat.o(4459);
            }
        });
        target.img = Utils.findRequiredViewAsType(view, R.id.qt_img, "field \'img\'", ImageView.class);
        // This id comes from the library module's R class, not the app's, yet the view must still
        // sit in this activity's hierarchy for the required lookup to succeed.
        target.tvAi = Utils.findRequiredViewAsType(view, com.xh.acldlib.R.id.tv_ai, "field \'tvAi\'", TextView.class);
        // For the CheckBox the click listener runs after the box has toggled, so onViewClicked
        // sees the new checked state.
        fieldView = Utils.findRequiredView(view, R.id.cb_answer_show, "field \'answerShow\' and method \'onViewClicked\'");
        target.answerShow = Utils.castView(fieldView, R.id.cb_answer_show, "field \'answerShow\'", CheckBox.class);
        this.answerShowClickView = fieldView;
        fieldView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4476);
                target.onViewClicked(clicked);
                AppMethodBeat.o(4476);
            }
        });
        target.llAttachs = Utils.findRequiredViewAsType(view, 2131362907, "field \'llAttachs\'", LinearLayout.class);
        // From here on the bindings are method-only: these views get a click listener but are
        // never stored in an activity field, so methodView is the only reference besides the
        // ...ClickView field.
        View methodView = Utils.findRequiredView(view, com.xh.acldlib.R.id.iv_back, "method \'onViewClicked\'");
        this.ivBackClickView = methodView;
        methodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4470);
                target.onViewClicked(clicked);
                AppMethodBeat.o(4470);
            }
        });
        // cardShowMpLayout and showLiftImg are clickable counterparts of the fakeMpLayout and
        // fakeLiftImg bindings above but use different ids, so each pair has separate listeners.
        methodView = Utils.findRequiredView(view, R.id.cardShowMpLayout, "method \'onViewClicked\'");
        this.cardShowMpLayoutClickView = methodView;
        methodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4477);
                target.onViewClicked(clicked);
                AppMethodBeat.o(4477);
            }
        });
        methodView = Utils.findRequiredView(view, R.id.showLiftImg, "method \'onViewClicked\'");
        this.showLiftImgClickView = methodView;
        methodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4480);
                target.onViewClicked(clicked);
                AppMethodBeat.o(4480);
            }
        });
        methodView = Utils.findRequiredView(view, R.id.iv_draft_close, "method \'onViewClicked\'");
        this.ivDraftCloseClickView = methodView;
        methodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4475);
                target.onViewClicked(clicked);
                AppMethodBeat.o(4475);
            }
        });
        // Last listener bound; if any lookup above had thrown, the views handled before it would
        // keep their listeners with no binding object to remove them.
        methodView = Utils.findRequiredView(view, R.id.iv_clear, "method \'onViewClicked\'");
        this.ivClearClickView = methodView;
        methodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                AppMethodBeat.i(4522);
                target.onViewClicked(clicked);
                AppMethodBeat.o(4522);
            }
        });
        // Reached only when every lookup succeeded; the exit marker pairs with the entry at the
        // top of this constructor.
        AppMethodBeat.o(4516);
    }

    @Override
    public void unbind() {
        // Reverses the constructor: drops the activity reference, nulls every bound field, then
        // detaches and forgets each listener view.
        AppMethodBeat.i(4528);
        WorkDetailsActivityV5 target = this.target;
        // Copying the field to a local first lets the method null this.target early and still
        // reach the activity's fields through the local.
        if(target == null) {
            // The trace exit marker is emitted before throwing so the enter/exit pair stays
            // balanced even on the error path.
            AppMethodBeat.o(4528);
            throw new IllegalStateException("Bindings already cleared.");
        }
        else {
            // Cleared first, so if anything below throws, a retry still reports "already cleared"
            // instead of touching half-cleared state.
            this.target = null;
            // Nulling the activity's fields lets its views be released even if the activity
            // outlives the binding, and any later use of a field after unbind fails with a
            // NullPointerException rather than touching stale views.
            target.tvTitle = null;
            target.tvUpload = null;
            target.mAppbarLayout = null;
            target.mPaintsView = null;
            target.fakeContentLayout = null;
            target.cardTitleName = null;
            target.cardSubject = null;
            target.cardQuestionNum = null;
            target.cardTotalScore = null;
            target.viewUpTimeLine = null;
            target.workUpdateDate = null;
            target.cardExamTime = null;
            target.cardLimitTime = null;
            target.stuScore = null;
            target.tvWorkScoreGrade = null;
            target.realMpView = null;
            target.shadowView = null;
            target.closeShadow = null;
            target.fakeShadowLayout = null;
            target.cardShadowLayout = null;
            target.cardContent = null;
            target.fakeLinearLayout = null;
            target.fakeMpLayout = null;
            target.hideFakeMp = null;
            target.fakeMpView = null;
            target.fakeReviseView = null;
            target.fakeLiftImg = null;
            target.flDraftRoot = null;
            target.hflDraft = null;
            target.stepLayout = null;
            target.last = null;
            target.next = null;
            target.detailRootView = null;
            target.vStrokeMode = null;
            target.tvStrokeMode = null;
            target.tvAddReduce = null;
            target.tvImg = null;
            target.img = null;
            target.tvAi = null;
            target.answerShow = null;
            target.llAttachs = null;
            // Removing each listener cuts the link from the view back to the activity held by the
            // anonymous listener; nulling the field afterwards drops this object's own reference
            // to the view.
            this.tvUploadClickView.setOnClickListener(null);
            this.tvUploadClickView = null;
            this.fakeMpLayoutClickView.setOnClickListener(null);
            this.fakeMpLayoutClickView = null;
            this.fakeLiftImgClickView.setOnClickListener(null);
            this.fakeLiftImgClickView = null;
            this.lastClickView.setOnClickListener(null);
            this.lastClickView = null;
            this.nextClickView.setOnClickListener(null);
            this.nextClickView = null;
            this.tvAddReduceClickView.setOnClickListener(null);
            this.tvAddReduceClickView = null;
            this.tvImgClickView.setOnClickListener(null);
            this.tvImgClickView = null;
            this.answerShowClickView.setOnClickListener(null);
            this.answerShowClickView = null;
            // The five method-only views are cleared the same way as the field-backed ones, since
            // their listeners capture the activity too.
            this.ivBackClickView.setOnClickListener(null);
            this.ivBackClickView = null;
            this.cardShowMpLayoutClickView.setOnClickListener(null);
            this.cardShowMpLayoutClickView = null;
            this.showLiftImgClickView.setOnClickListener(null);
            this.showLiftImgClickView = null;
            this.ivDraftCloseClickView.setOnClickListener(null);
            this.ivDraftCloseClickView = null;
            this.ivClearClickView.setOnClickListener(null);
            this.ivClearClickView = null;
            // Exit marker for the normal path, reached only after every field and listener has
            // been cleared.
            AppMethodBeat.o(4528);
        }
    }
}
