/*
 * Connects LookWorkOldActivity's annotated fields and its click handler to views. The constructor
 * looks up each required view under a root view, the window's decor view by default, assigns the
 * activity's fields, and attaches debouncing listeners to the back, upload and help views, all
 * calling onViewClicked. unbind reverses this once, clearing the fields and the listeners.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldlib.R;
import com.xh.acldstu.widget.MpViewOld;

public class LookWorkOldActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private LookWorkOldActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners.
   */
  private View ivBackView;

  private View tvUploadView;

  private View helpView;

  public LookWorkOldActivity_ViewBinding(LookWorkOldActivity target) {
    // Uses the decor view, so the content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public LookWorkOldActivity_ViewBinding(final LookWorkOldActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", LinearLayout.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, com.xh.acldstu.R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.xh.acldstu.R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, com.xh.acldstu.R.id.tv_upload, "field 'tvUpload'", TextView.class);
    tvUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mpview = Utils.findRequiredViewAsType(source, com.xh.acldstu.R.id.mpview, "field 'mpview'", MpViewOld.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.xh.acldstu.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, com.xh.acldstu.R.id.list_container, "field 'listContainer'", FrameLayout.class);
    // The help view has no field in the activity and gets only a click listener, so the reference
    // is kept here alone.
    view = Utils.findRequiredView(source, com.xh.acldstu.R.id.iv_help, "method 'onViewClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LookWorkOldActivity target = this.target;
    // A second unbind call throws instead of clearing anything twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later call reaches the guard above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvUpload = null;
    target.mpview = null;
    target.recyclerView = null;
    target.listContainer = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvUploadView.setOnClickListener(null);
    tvUploadView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
