/*
 * Binds the fragment's view fields for Butter Knife. The constructor looks up the five views in
 * the source view by id and stores them on the target. It sends clicks on tvWrongHistory to
 * target.onClick. unbind clears those fields and the listener, and it may be called only once.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldstu.R;
import com.xh.acldstu.widget.SwipeRecyclerView;

public class WorkSubjectListFragment_ViewBinding implements Unbinder {
  private WorkSubjectListFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been cleared.
   */
  private View tvWrongHistoryView;

  public WorkSubjectListFragment_ViewBinding(final WorkSubjectListFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw IllegalStateException when the layout lacks the id or the view
    // has the wrong type.
    target.tvWorkNum = Utils.findRequiredViewAsType(source, R.id.tvWorkNum, "field 'tvWorkNum'", TextView.class);
    target.tvAllWorkNum = Utils.findRequiredViewAsType(source, R.id.tvAllWorkNum, "field 'tvAllWorkNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvWrongHistory, "field 'tvWrongHistory' and method 'onClick'");
    target.tvWrongHistory = Utils.castView(view, R.id.tvWrongHistory, "field 'tvWrongHistory'", TextView.class);
    tvWrongHistoryView = view;
    // Butter Knife's debouncing listener drops further clicks until the main thread re-enables it,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llSubjectEmpty = Utils.findRequiredViewAsType(source, R.id.llSubjectEmpty, "field 'llSubjectEmpty'", LinearLayout.class);
    target.srvSubject = Utils.findRequiredViewAsType(source, R.id.srvSubject, "field 'srvSubject'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    WorkSubjectListFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWorkNum = null;
    target.tvAllWorkNum = null;
    target.tvWrongHistory = null;
    target.llSubjectEmpty = null;
    target.srvSubject = null;

    tvWrongHistoryView.setOnClickListener(null);
    tvWrongHistoryView = null;
  }
}
