/*
 * Binds the proofreading activity's views into its fields and sends clicks on back, previous, next
 * and submit to the activity's single onViewClicked. The one-argument constructor searches the
 * window's decor view, so the content view must already be set. unbind nulls the fields and
 * detaches all four listeners, and it may run only once.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldstu.R;
import com.xh.acldstu.widget.XhViewPager;

public class ProofreadWorkActivityV4_ViewBinding implements Unbinder {
  private ProofreadWorkActivityV4 target;

  private View backView;

  private View preView;

  private View nextView;

  private View submitView;

  @UiThread
  public ProofreadWorkActivityV4_ViewBinding(ProofreadWorkActivityV4 target) {
    // Uses the whole window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProofreadWorkActivityV4_ViewBinding(final ProofreadWorkActivityV4 target, View source) {
    this.target = target;

    View view;
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", XhViewPager.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountDown'", TextView.class);
    // The back icon is looked up by the library module's id and used only as a click source, with
    // no field bound.
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Previous and next get their own listeners, and onViewClicked separates them by id.
    view = Utils.findRequiredView(source, R.id.rl_pre, "method 'onViewClicked'");
    preView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_next, "method 'onViewClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    submitView = view;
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
    ProofreadWorkActivityV4 target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.vpContent = null;
    target.tvCountDown = null;

    // Each listener captures target, so clearing them stops the views from referring to the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    preView.setOnClickListener(null);
    preView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
