/*
 * Binds the activity's back button, title text and list to its fields by view id, and sends clicks
 * on the back button to onViewClicked through a DebouncingOnClickListener. unbind undoes every
 * binding.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldlib.R;

public class PlayAndCorrectActivity_ViewBinding implements Unbinder {
  @UiThread
  public PlayAndCorrectActivity_ViewBinding(PlayAndCorrectActivity target) {
    // This form uses the window's decor view as the root, so it needs the content view to be set
    // already, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayAndCorrectActivity_ViewBinding(final PlayAndCorrectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", LinearLayout.class);
    // The back view is also kept here, so unbind can still clear its click listener after the
    // activity's field has been set to null.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, com.xh.acldstu.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.xh.acldstu.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    final PlayAndCorrectActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }

  private PlayAndCorrectActivity target;

  private View ivBackView;
}
