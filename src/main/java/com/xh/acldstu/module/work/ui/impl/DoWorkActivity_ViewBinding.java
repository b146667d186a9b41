/*
 * Binds the views of a homework-answering screen to fields on the DoWorkActivity and routes their
 * clicks to it, using ButterKnife's lookup helpers. The constructor finds each view by id under a
 * root view, stores it on the activity, and for clickable views installs a debounced listener that
 * calls the activity's single onViewClicked method. Eight clickable views are also kept here, so
 * that unbind can remove their listeners after clearing the activity's fields. AppMethodBeat.i and
 * AppMethodBeat.o calls with matching numbers bracket each method body for Matrix method tracing.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.questiontype.QTQuestionView;
import com.pelnotor.xh_handwriting.HandFrameLayout;

public class DoWorkActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is how unbind detects a second
   * call.
   */
  private DoWorkActivity target;

  /**
   * Each of these holds a view that got a click listener, including views the activity has no
   * field for, so unbind can reach them to detach the listener.
   */
  private View tvNumView;
  private View ivBrowseQuestionView;
  private View tvSubmitView;
  private View ivBackView;
  private View llClearView;
  private View llAnswerView;
  private View ivDraftCloseView;
  private View ivClearView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; the activity's content view must already be set or the required lookups fail.
   */
  public DoWorkActivity_ViewBinding(DoWorkActivity target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(3949);
    AppMethodBeat.o(3949);
  }

  /**
   * Fields are assigned in layout-lookup order, so a missing or wrongly typed view throws partway
   * through and leaves the earlier fields already set on the activity.
   */
  public DoWorkActivity_ViewBinding(final DoWorkActivity target, View source) {
    AppMethodBeat.i(3961);
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description if the id is absent,
    // and castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_num, "field 'tvNum' and method 'onViewClicked'");
    target.tvNum = Utils.castView(view, R.id.tv_num, "field 'tvNum'", TextView.class);
    tvNumView = view;
    // Every clickable view shares one handler, so onViewClicked must tell them apart by
    // clickedView's id. DebouncingOnClickListener drops a click that arrives before the previous
    // one's re-enable runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        AppMethodBeat.i(3911);
        target.onViewClicked(clickedView);
        AppMethodBeat.o(3911);
      }
    });
    // These views are bound for field access only and get no listener.
    target.paintsView = Utils.findRequiredViewAsType(source, R.id.paintsView, "field 'paintsView'", PaintsView.class);
    target.tvBigTitle = Utils.findRequiredViewAsType(source, R.id.tv_big_title, "field 'tvBigTitle'", TextView.class);
    target.bqAmendQuestionView = Utils.findRequiredViewAsType(source, R.id.bqAmendQuestionView, "field 'bqAmendQuestionView'", BadQuestionAmendView.class);
    target.qtBigContent = Utils.findRequiredViewAsType(source, R.id.qt_big_content, "field 'qtBigContent'", QTQuestionView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", XhViewPager.class);
    target.hflDraft = Utils.findRequiredViewAsType(source, R.id.hfl_draft, "field 'hflDraft'", HandFrameLayout.class);
    target.flDraftRoot = Utils.findRequiredViewAsType(source, R.id.fl_draft_root, "field 'flDraftRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_browse_question, "field 'ivBrowseQuestion' and method 'onViewClicked'");
    target.ivBrowseQuestion = Utils.castView(view, R.id.iv_browse_question, "field 'ivBrowseQuestion'", ImageView.class);
    ivBrowseQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        AppMethodBeat.i(3916);
        target.onViewClicked(clickedView);
        AppMethodBeat.o(3916);
      }
    });
    target.tvLimitTime = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'tvLimitTime'", TextView.class);
    // This id comes from com.pribelio.http.R, and iv_back below from com.xh.acldlib.R. A layout change
    // must keep the ids in those packages.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pribelio.http.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvLimitTitle = Utils.findRequiredViewAsType(source, R.id.tv_limit_title, "field 'tvLimitTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        AppMethodBeat.i(3933);
        target.onViewClicked(clickedView);
        AppMethodBeat.o(3933);
      }
    });
    target.tvDigitSecond = Utils.findRequiredViewAsType(source, R.id.tv_digit_second, "field 'tvDigitSecond'", TextView.class);
    // From here on, views are bound only for clicks: the activity has no field for iv_back,
    // ll_clear, ll_answer, iv_draft_close or iv_clear.
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        AppMethodBeat.i(3917);
        target.onViewClicked(clickedView);
        AppMethodBeat.o(3917);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "method 'onViewClicked'");
    llClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        AppMethodBeat.i(3937);
        target.onViewClicked(clickedView);
        AppMethodBeat.o(3937);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_answer, "method 'onViewClicked'");
    llAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        AppMethodBeat.i(3925);
        target.onViewClicked(clickedView);
        AppMethodBeat.o(3925);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_draft_close, "method 'onViewClicked'");
    ivDraftCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        AppMethodBeat.i(3934);
        target.onViewClicked(clickedView);
        AppMethodBeat.o(3934);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        AppMethodBeat.i(3946);
        target.onViewClicked(clickedView);
        AppMethodBeat.o(3946);
      }
    });
    AppMethodBeat.o(3961);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(3969);
    // The field is copied to a local so it can be checked and cleared before the activity's fields
    // are nulled.
    DoWorkActivity target = this.target;
    if (target == null) {
      // The trace exit is recorded before throwing, so the entry at the top of this method still
      // gets a matching exit.
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(3969);
      throw illegalStateException;
    }
    // Cleared first, so a repeated call fails at the null check above instead of dereferencing
    // views that were already released.
    this.target = null;

    // Nulling every field bound in the constructor stops the activity from holding views after
    // unbinding; any use of these fields afterwards gets null.
    target.tvNum = null;
    target.paintsView = null;
    target.tvBigTitle = null;
    target.bqAmendQuestionView = null;
    target.qtBigContent = null;
    target.flContent = null;
    target.vpContent = null;
    target.hflDraft = null;
    target.flDraftRoot = null;
    target.ivBrowseQuestion = null;
    target.tvLimitTime = null;
    target.tvTitle = null;
    target.tvLimitTitle = null;
    target.tvSubmit = null;
    target.tvDigitSecond = null;

    // Each listener captured the final target parameter, so leaving it attached would keep the
    // activity reachable through these views. Detaching it also stops clicks from reaching
    // onViewClicked after unbinding.
    tvNumView.setOnClickListener(null);
    tvNumView = null;
    ivBrowseQuestionView.setOnClickListener(null);
    ivBrowseQuestionView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llClearView.setOnClickListener(null);
    llClearView = null;
    llAnswerView.setOnClickListener(null);
    llAnswerView = null;
    ivDraftCloseView.setOnClickListener(null);
    ivDraftCloseView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    AppMethodBeat.o(3969);
  }
}
