/*
 * Binds the views of a fragment's inflated layout into that fragment's fields, and sends clicks on
 * the help, draft and score views to the fragment's single onViewClicked handler. The constructor
 * does all lookups and listener wiring at once, so the layout must already be inflated into
 * source. unbind reverses the work: it nulls the fragment fields and detaches the listeners, and
 * it may run only once.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.pribelio.widget.question.api.view.DoQuestionView;

public class DoWorkFragmentV4_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared and is the guard checked in
   * unbind.
   */
  private DoWorkFragmentV4 target;

  /**
   * Kept apart from the fragment's tvHelp field so unbind can still detach the listener after that
   * field is nulled.
   */
  private View tvHelpView;

  private View tvDraftView;

  private View tvScoreView;

  @UiThread
  public DoWorkFragmentV4_ViewBinding(final DoWorkFragmentV4 target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOptional = Utils.findRequiredViewAsType(source, R.id.tv_optional, "field 'tvOptional'", TextView.class);
    View view;
    // The view is looked up once and then cast, because it is both a field and a click source; the
    // description string goes into the exception that ButterKnife throws if the id is missing or
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onViewClicked'");
    target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", TextView.class);
    tvHelpView = view;
    // All three clickable views call the same target.onViewClicked, so that method has to tell
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qtContent = Utils.findRequiredViewAsType(source, R.id.qt_content, "field 'qtContent'", DoQuestionView.class);
    view = Utils.findRequiredView(source, R.id.tv_draft, "field 'tvDraft' and method 'onViewClicked'");
    target.tvDraft = Utils.castView(view, R.id.tv_draft, "field 'tvDraft'", TextView.class);
    tvDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.bqAmendQuestionView = Utils.findRequiredViewAsType(source, R.id.bqAmendQuestionView, "field 'bqAmendQuestionView'", BadQuestionAmendView.class);
    view = Utils.findRequiredView(source, R.id.tv_score, "field 'tvScore' and method 'onViewClicked'");
    target.tvScore = Utils.castView(view, R.id.tv_score, "field 'tvScore'", TextView.class);
    tvScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoWorkFragmentV4 target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.tvTitle = null;
    target.tvOptional = null;
    target.tvHelp = null;
    target.qtContent = null;
    target.tvDraft = null;
    target.contentLayout = null;
    target.bqAmendQuestionView = null;
    target.tvScore = null;

    // Clearing the listeners drops the anonymous listeners, which capture target, so the views no
    // longer reach the fragment.
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    tvDraftView.setOnClickListener(null);
    tvDraftView = null;
    tvScoreView.setOnClickListener(null);
    tvScoreView = null;
  }
}
