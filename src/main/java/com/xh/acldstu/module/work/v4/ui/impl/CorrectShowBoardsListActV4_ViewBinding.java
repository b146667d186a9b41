/*
 * Connects CorrectShowBoardsListActV4 to its layout. The PaintsView, the swipe-refresh layout and
 * the list are looked up by id into the activity's fields, and clicks on the back button reach
 * onClick through a debouncing listener. The one-argument constructor searches the window's decor
 * view. unbind nulls the fields, which the activity's null check on srlRefresh relies on, removes
 * the click listener and throws if called twice.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldlib.paints.PaintsView;
import com.xh.acldstu.R;

public class CorrectShowBoardsListActV4_ViewBinding implements Unbinder {
  private CorrectShowBoardsListActV4 target;

  private View viewIvBack;

  public CorrectShowBoardsListActV4_ViewBinding(CorrectShowBoardsListActV4 target) {
    this(target, target.getWindow().getDecorView());
  }

  public CorrectShowBoardsListActV4_ViewBinding(final CorrectShowBoardsListActV4 target,
      View source) {
    this.target = target;

    View view;
    target.pvPaintsView = Utils.findRequiredViewAsType(source, R.id.pvPaintsView, "field 'pvPaintsView'", PaintsView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    // The back button id is taken from the login widget module's R class, matching the activity's
    // @OnClick.
    view = Utils.findRequiredView(source, com.xh.widget.login.R.id.ivBack, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CorrectShowBoardsListActV4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvPaintsView = null;
    target.srlRefresh = null;
    target.rvContent = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
