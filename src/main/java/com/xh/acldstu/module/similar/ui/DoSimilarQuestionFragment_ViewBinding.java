/*
 * Binds the views of the similar-question fragment layout into DoSimilarQuestionFragment's fields
 * and sends taps on the draft and change-topic views to its onViewClicked handler. The constructor
 * takes the inflated root view, assigns six fields and attaches debouncing listeners. unbind
 * clears the fields, removes the two listeners, and throws if it is called a second time.
 */
package com.xh.acldstu.module.similar.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.pribelio.widget.question.api.view.DoSimilarQuestionView;

public class DoSimilarQuestionFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind. That is the marker that rejects a repeated call.
   */
  private DoSimilarQuestionFragment target;

  private View tvDraftView;

  private View tvChangeTopicView;

  public DoSimilarQuestionFragment_ViewBinding(final DoSimilarQuestionFragment target,
      View source) {
    AppMethodBeat.i(4925);
    this.target = target;

    View view;
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.qtContent = Utils.findRequiredViewAsType(source, R.id.qt_content, "field 'qtContent'", DoSimilarQuestionView.class);
    // The view is looked up once and used both for the tvDraft field and for the click listener,
    // so both always refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_draft, "field 'tvDraft' and method 'onViewClicked'");
    target.tvDraft = Utils.castView(view, R.id.tv_draft, "field 'tvDraft'", TextView.class);
    tvDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(4770);
        target.onViewClicked(p0);
        AppMethodBeat.o(4770);
      }
    });
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_topic, "field 'tvChangeTopic' and method 'onViewClicked'");
    target.tvChangeTopic = Utils.castView(view, R.id.tv_change_topic, "field 'tvChangeTopic'", TextView.class);
    tvChangeTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(4772);
        target.onViewClicked(p0);
        AppMethodBeat.o(4772);
      }
    });
    AppMethodBeat.o(4925);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(4929);
    DoSimilarQuestionFragment target = this.target;
    // A second unbind throws. The exit trace mark is recorded first, so the entry and exit calls
    // stay paired.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(4929);
      throw exception;
    }
    this.target = null;

    target.tvNum = null;
    target.tvTitle = null;
    target.qtContent = null;
    target.tvDraft = null;
    target.tvScore = null;
    target.tvChangeTopic = null;

    // The listeners capture the fragment, so removing them lets the fragment be collected while
    // its views live on.
    tvDraftView.setOnClickListener(null);
    tvDraftView = null;
    tvChangeTopicView.setOnClickListener(null);
    tvChangeTopicView = null;
    AppMethodBeat.o(4929);
  }
}
