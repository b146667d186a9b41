/*
 * Binds DoWorkFragment's views from its layout and routes clicks on help, draft and score to
 * onViewClicked. The constructor looks up each required view by id, assigns it to the fragment's
 * field, and wraps click handling in DebouncingOnClickListener so that rapid repeated taps are
 * dropped. unbind undoes this once: it clears the fragment's fields and removes the three
 * listeners, and a second call throws.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.questiontype.QTQuestionView;

public class DoWorkFragment_ViewBinding implements Unbinder {
  private DoWorkFragment target;

  /**
   * The binding keeps its own references to the clickable views so that unbind can still remove
   * their listeners after the fragment's fields are set to null.
   */
  private View tvHelpView;
  private View tvDraftView;
  private View tvScoreView;

  /**
   * Utils.findRequiredView throws when an id is missing from source and names the field in the
   * message, so a layout lacking any of these views fails at bind time.
   */
  public DoWorkFragment_ViewBinding(final DoWorkFragment target, View source) {
    AppMethodBeat.i(3802);
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // The help view is looked up once, cast to the field type, and kept so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onViewClicked'");
    target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", TextView.class);
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        AppMethodBeat.i(3761);
        target.onViewClicked(clickedView);
        AppMethodBeat.o(3761);
      }
    });
    target.qtContent = Utils.findRequiredViewAsType(source, R.id.qt_content, "field 'qtContent'", QTQuestionView.class);
    view = Utils.findRequiredView(source, R.id.tv_draft, "field 'tvDraft' and method 'onViewClicked'");
    target.tvDraft = Utils.castView(view, R.id.tv_draft, "field 'tvDraft'", TextView.class);
    tvDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        AppMethodBeat.i(3788);
        target.onViewClicked(clickedView);
        AppMethodBeat.o(3788);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.bqAmendQuestionView = Utils.findRequiredViewAsType(source, R.id.bqAmendQuestionView, "field 'bqAmendQuestionView'", BadQuestionAmendView.class);
    view = Utils.findRequiredView(source, R.id.tv_score, "field 'tvScore' and method 'onViewClicked'");
    target.tvScore = Utils.castView(view, R.id.tv_score, "field 'tvScore'", TextView.class);
    tvScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        AppMethodBeat.i(3771);
        target.onViewClicked(clickedView);
        AppMethodBeat.o(3771);
      }
    });
    AppMethodBeat.o(3802);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(3806);
    DoWorkFragment target = this.target;
    // A null target means unbind already ran; the trace exit is recorded before the exception is
    // thrown.
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(3806);
      throw e;
    }
    // Clearing target first makes any later unbind fail fast.
    this.target = null;

    target.tvNum = null;
    target.tvTitle = null;
    target.tvHelp = null;
    target.qtContent = null;
    target.tvDraft = null;
    target.contentLayout = null;
    target.bqAmendQuestionView = null;
    target.tvScore = null;

    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    tvDraftView.setOnClickListener(null);
    tvDraftView = null;
    tvScoreView.setOnClickListener(null);
    tvScoreView = null;
    AppMethodBeat.o(3806);
  }
}
