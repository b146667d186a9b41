/*
 * Binds a ReviseWorkFragment to its inflated view. Seven fields are filled from the source view by
 * id, and three views (explain, score and draft) forward debounced clicks to the fragment's
 * onViewClicked. unbind clears the fields and detaches the three listeners, and it throws if
 * called a second time.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.questiontype.QTQuestionView;

public class ReviseWorkFragment_ViewBinding implements Unbinder {
  private ReviseWorkFragment target;
  private View viewTvExplain;
  private View viewTvScore;
  private View viewTvDraft;

  public ReviseWorkFragment_ViewBinding(ReviseWorkFragment target, View source) {
    AppMethodBeat.i(3842);
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_explain is looked up once and then cast on its own, so the same view serves as both the
    // tvExplain field and a click source. castView throws if it is not a TextView.
    View view = Utils.findRequiredView(source, R.id.tv_explain, "field 'tvExplain' and method 'onViewClicked'");
    target.tvExplain = Utils.castView(view, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    viewTvExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(3851);
        target.onViewClicked(v);
        AppMethodBeat.o(3851);
      }
    });
    target.qtContent = Utils.findRequiredViewAsType(source, R.id.qt_content, "field 'qtContent'", QTQuestionView.class);
    target.bqAmendQuestionView = Utils.findRequiredViewAsType(source, R.id.bqAmendQuestionView, "field 'bqAmendQuestionView'", BadQuestionAmendView.class);
    view = Utils.findRequiredView(source, R.id.tv_score, "field 'tvScore' and method 'onViewClicked'");
    target.tvScore = Utils.castView(view, R.id.tv_score, "field 'tvScore'", TextView.class);
    viewTvScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(3822);
        target.onViewClicked(v);
        AppMethodBeat.o(3822);
      }
    });
    target.tvChangeAnswerTip = Utils.findRequiredViewAsType(source, R.id.tv_change_answer_tip, "field 'tvChangeAnswerTip'", TextView.class);
    // The fragment has no field for tv_draft, so this class holds the only reference needed to
    // remove its listener later.
    view = Utils.findRequiredView(source, R.id.tv_draft, "method 'onViewClicked'");
    viewTvDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(3852);
        target.onViewClicked(v);
        AppMethodBeat.o(3852);
      }
    });
    AppMethodBeat.o(3842);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(3845);
    ReviseWorkFragment target = this.target;
    // this.target is nulled right after this check, so any later call throws. The fields are
    // cleared through the local copy of the fragment.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(3845);
      throw exception;
    }
    this.target = null;

    target.tvNum = null;
    target.tvTitle = null;
    target.tvExplain = null;
    target.qtContent = null;
    target.bqAmendQuestionView = null;
    target.tvScore = null;
    target.tvChangeAnswerTip = null;

    // Detaching the listeners cuts the views' link back to the fragment through the anonymous
    // click handlers.
    viewTvExplain.setOnClickListener(null);
    viewTvExplain = null;
    viewTvScore.setOnClickListener(null);
    viewTvScore = null;
    viewTvDraft.setOnClickListener(null);
    viewTvDraft = null;
    AppMethodBeat.o(3845);
  }
}
