/*
 * Wires ProofreadWorkActivity to its layout: it fills the three view fields by id and attaches a
 * click listener to the back, previous, next and submit views. Each listener passes the clicked
 * view to onViewClicked, which switches on its id. unbind reverses this, clearing the fields and
 * listeners, and throws if called a second time.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldstu.R;
import com.xh.acldstu.widget.XhViewPager;

public class ProofreadWorkActivity_ViewBinding implements Unbinder {
  private ProofreadWorkActivity target;

  private View view2131362646;

  private View view2131362727;

  private View view2131362711;

  private View view2131364128;

  public ProofreadWorkActivity_ViewBinding(ProofreadWorkActivity target) {
    // With no explicit root, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ProofreadWorkActivity_ViewBinding(final ProofreadWorkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if a view is missing or of the wrong type, rather
    // than leaving a null field.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", XhViewPager.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131362646 = view;
    // The debouncing listener filters rapid repeat taps, so one tap does not turn pages twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pre, "method 'onViewClicked'");
    view2131362727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
    view2131362711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view2131364128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read and nulled before clearing, so a second unbind hits the null check and
    // throws.
    ProofreadWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.vpContent = null;
    target.tvCountDown = null;

    // Removing the listeners stops these views from keeping the activity reachable after
    // unbinding.
    view2131362646.setOnClickListener(null);
    view2131362646 = null;
    view2131362727.setOnClickListener(null);
    view2131362727 = null;
    view2131362711.setOnClickListener(null);
    view2131362711 = null;
    view2131364128.setOnClickListener(null);
    view2131364128 = null;
  }
}
