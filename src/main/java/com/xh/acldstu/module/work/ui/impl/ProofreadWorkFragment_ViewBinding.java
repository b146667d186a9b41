/*
 * Connects ProofreadWorkFragment's annotated fields to views found in the inflated layout and
 * routes clicks on the score view to its onClick. The constructor looks up each required view by
 * id and assigns it, and unbind clears those fields and the click listener so the fragment no
 * longer holds the views.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldstu.R;
import com.xh.countdownlib.view.CountdownView;
import com.xh.questiontype.QTQuestionView;

public class ProofreadWorkFragment_ViewBinding implements Unbinder {
  private ProofreadWorkFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View scoreView;

  public ProofreadWorkFragment_ViewBinding(final ProofreadWorkFragment target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'countdownView'", CountdownView.class);
    target.qtContent = Utils.findRequiredViewAsType(source, R.id.qt_content, "field 'qtContent'", QTQuestionView.class);
    View view;
    // Fetched as a plain View first because the same view serves both as the tvScore field and as
    // the click source.
    view = Utils.findRequiredView(source, R.id.tv_score, "field 'tvScore' and method 'onClick'");
    target.tvScore = Utils.castView(view, R.id.tv_score, "field 'tvScore'", TextView.class);
    scoreView = view;
    // The debouncing listener drops rapid repeated taps before calling the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProofreadWorkFragment target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.tvTitle = null;
    target.countdownView = null;
    target.qtContent = null;
    target.tvScore = null;

    scoreView.setOnClickListener(null);
    scoreView = null;
  }
}
