/*
 * Connects a DoDeepWorkFragment to its inflated layout. bind looks up four required views by id
 * and casts each into the matching field. It also gives the draft label a debounced click listener
 * that calls the fragment's onViewClicked. unbind nulls the four fields again.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.acldstu.R;

public class DoDeepWorkFragment$$ViewBinder<T extends DoDeepWorkFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.qt_content, "field 'qtContent'");
    target.qtContent = finder.castView(view, R.id.qt_content, "field 'qtContent'");
    // The draft view is both stored in a field and made clickable, so its description names the
    // field and the handler method.
    view = finder.findRequiredView(source, R.id.tv_draft, "field 'tvDraft' and method 'onViewClicked'");
    target.tvDraft = finder.castView(view, R.id.tv_draft, "field 'tvDraft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvNum = null;
    target.tvTitle = null;
    target.qtContent = null;
    target.tvDraft = null;
  }
}
