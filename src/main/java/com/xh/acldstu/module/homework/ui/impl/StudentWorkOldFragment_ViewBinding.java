/*
 * Binds a fragment's question-page views to its fields and sends clicks on help, detail, ask and
 * draft to its onClick; unbind reverses this. The caller passes the fragment's root view, and
 * every id is looked up under it, failing at once if a view is missing or has the wrong type. The
 * four clickable views are also kept here so unbind can remove their listeners after nulling the
 * fragment's fields. Unbinding twice throws.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.countdownlib.view.CountdownView;
import com.xh.questiontype.QTQuestionView;

public class StudentWorkOldFragment_ViewBinding implements Unbinder {
  private StudentWorkOldFragment target;

  /**
   * References kept only so unbind can detach the click listeners set in the constructor.
   */
  private View helpView;
  private View detailView;
  private View askView;
  private View draftView;

  /**
   * There is no single-argument form here: the root view must be supplied, since a fragment has no
   * window of its own to search.
   */
  public StudentWorkOldFragment_ViewBinding(StudentWorkOldFragment target, View source) {
    AppMethodBeat.i(1212);
    this.target = target;

    View view;
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Throws if tv_help is absent. The string names the field and handler for the error message.
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onClick'");
    target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", TextView.class);
    helpView = view;
    // The debouncing listener drops repeat clicks until the view's posted re-enable runs, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          AppMethodBeat.i(1358);
        target.onClick(p0);
          AppMethodBeat.o(1358);
      }
    });
    target.questionView = Utils.findRequiredViewAsType(source, R.id.qt_question_view, "field 'questionView'", QTQuestionView.class);
    view = Utils.findRequiredView(source, R.id.topic_detail, "field 'tvDetail' and method 'onClick'");
    target.tvDetail = Utils.castView(view, R.id.topic_detail, "field 'tvDetail'", TextView.class);
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          AppMethodBeat.i(1222);
        target.onClick(p0);
          AppMethodBeat.o(1222);
      }
    });
    // Bound as a plain View with no cast, so any view type under these ids is accepted.
    target.btnScroll = Utils.findRequiredView(source, R.id.btn_scroll, "field 'btnScroll'");
    target.layoutContent = Utils.findRequiredView(source, R.id.fl_content, "field 'layoutContent'");
    target.vpChild = Utils.findRequiredViewAsType(source, R.id.vp_child, "field 'vpChild'", XhViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_ask, "field 'ivAsk' and method 'onClick'");
    target.ivAsk = Utils.castView(view, R.id.iv_ask, "field 'ivAsk'", ImageView.class);
    askView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          AppMethodBeat.i(1208);
        target.onClick(p0);
          AppMethodBeat.o(1208);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_draft, "field 'tvDraft' and method 'onClick'");
    target.tvDraft = Utils.castView(view, R.id.tv_draft, "field 'tvDraft'", TextView.class);
    draftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          AppMethodBeat.i(1214);
        target.onClick(p0);
          AppMethodBeat.o(1214);
      }
    });
    target.layTimer = Utils.findRequiredViewAsType(source, R.id.ll_timer_layout, "field 'layTimer'", LinearLayout.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'countdownView'", CountdownView.class);
      AppMethodBeat.o(1212);
  }

  @Override
  public void unbind() {
      AppMethodBeat.i(1219);
    StudentWorkOldFragment target = this.target;
    // A null target means unbind already ran; the exit record is written before throwing to keep
    // the trace pair balanced.
    if (target == null) {
        IllegalStateException e = new IllegalStateException("Bindings already cleared.");
        AppMethodBeat.o(1219);
        throw e;
    }
    // Cleared first so a second unbind is rejected by the check above.
    this.target = null;

    target.tvNum = null;
    target.tvTitle = null;
    target.tvHelp = null;
    target.questionView = null;
    target.tvDetail = null;
    target.btnScroll = null;
    target.layoutContent = null;
    target.vpChild = null;
    target.ivAsk = null;
    target.tvDraft = null;
    target.layTimer = null;
    target.countdownView = null;

    // Safe to dereference: the constructor assigned all four views or threw.
    helpView.setOnClickListener(null);
    helpView = null;
    detailView.setOnClickListener(null);
    detailView = null;
    askView.setOnClickListener(null);
    askView = null;
    draftView.setOnClickListener(null);
    draftView = null;
      AppMethodBeat.o(1219);
  }
}
