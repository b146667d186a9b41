/*
 * Connects BrowseWorkOldActivity's annotated fields and click handler to views in its layout, and
 * releases them on unbind. Each required view is looked up by id under the given root. The close
 * icon gets a debouncing listener that forwards to the activity's onClick. unbind clears the
 * fields, removes that listener and nulls the target, so a second unbind throws.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

public class BrowseWorkOldActivity_ViewBinding implements Unbinder {
  private BrowseWorkOldActivity target;

  private View ivCloseView;

  public BrowseWorkOldActivity_ViewBinding(BrowseWorkOldActivity target) {
    // The single-argument form binds against the window's decor view, which covers the whole
    // activity content.
    this(target, target.getWindow().getDecorView());
  }

  public BrowseWorkOldActivity_ViewBinding(final BrowseWorkOldActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    // The close view is kept so that unbind can detach its listener later.
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Tracing enter and exit calls bracket the body of unbind.
    AppMethodBeat.i(1121);
    BrowseWorkOldActivity target = this.target;
    // A null target means the bindings were already released, so repeated unbind calls fail here
    // instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvContent = null;
    target.listContainer = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    AppMethodBeat.o(1121);
  }
}
