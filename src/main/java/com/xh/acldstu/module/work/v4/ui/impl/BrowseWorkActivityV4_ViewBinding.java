/*
 * Connects BrowseWorkActivityV4 to its layout. The title text view and the list are looked up by
 * id and stored in the activity's fields, and clicks on the close button reach onViewClicked
 * through a debouncing listener. The one-argument constructor searches the window's decor view,
 * and unbind clears the fields and the listener and may run only once.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldstu.R;

public class BrowseWorkActivityV4_ViewBinding implements Unbinder {
  private BrowseWorkActivityV4 target;

  private View viewIvClose;

  public BrowseWorkActivityV4_ViewBinding(BrowseWorkActivityV4 target) {
    this(target, target.getWindow().getDecorView());
  }

  public BrowseWorkActivityV4_ViewBinding(final BrowseWorkActivityV4 target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BrowseWorkActivityV4 target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvContent = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
