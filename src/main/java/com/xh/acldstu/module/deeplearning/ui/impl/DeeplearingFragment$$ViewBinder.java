/*
 * Binds three views into a DeeplearingFragment target: the pager's parent layout, the pager and
 * the empty-state layout. unbind nulls them again. No click listeners are attached here. If any id
 * is missing from the layout, binding fails.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.xh.acldstu.R;

public class DeeplearingFragment$$ViewBinder<T extends com.xh.acldstu.module.deeplearning.ui.impl.DeeplearingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlViewPagerParent, "field 'rlViewPagerParent'");
    target.rlViewPagerParent = finder.castView(view, R.id.rlViewPagerParent, "field 'rlViewPagerParent'");
    view = finder.findRequiredView(source, R.id.vpPager, "field 'vpPager'");
    target.vpPager = finder.castView(view, R.id.vpPager, "field 'vpPager'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
  }

  /**
   * Clearing the fields lets the fragment's old views be released after the fragment's view is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.rlViewPagerParent = null;
    target.vpPager = null;
    target.llEmpty = null;
  }
}
