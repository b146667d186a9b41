/*
 * Binds the four view fields of MoreWorkListAct from its layout and routes back-button taps to its
 * onClick. unbind later clears all of these. The single-argument constructor uses the window's
 * decor view as the search root. Utils.findRequiredViewAsType throws when a view is absent or has
 * the wrong type.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldstu.widget.SwipeRecyclerView;
import com.pribelio.http.R;

public class MoreWorkListAct_ViewBinding implements Unbinder {
  private MoreWorkListAct target;

  /**
   * Kept so that unbind can detach the back button's click listener.
   */
  private View view2131362575;

  public MoreWorkListAct_ViewBinding(MoreWorkListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreWorkListAct_ViewBinding(final MoreWorkListAct target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvWorkCount = Utils.findRequiredViewAsType(source, R.id.tvWorkCount, "field 'tvWorkCount'", TextView.class);
    target.llWorkEmpty = Utils.findRequiredViewAsType(source, R.id.llWorkEmpty, "field 'llWorkEmpty'", LinearLayout.class);
    target.srvList = Utils.findRequiredViewAsType(source, R.id.srvList, "field 'srvList'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, com.xh.widget.login.R.id.ivBack, "method 'onClick'");
    view2131362575 = view;
    // DebouncingOnClickListener drops taps that follow too quickly after an accepted one, so
    // finish is not triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MoreWorkListAct target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvWorkCount = null;
    target.llWorkEmpty = null;
    target.srvList = null;

    view2131362575.setOnClickListener(null);
    view2131362575 = null;
  }
}
