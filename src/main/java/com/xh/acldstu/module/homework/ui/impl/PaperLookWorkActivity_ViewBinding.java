/*
 * Connects PaperLookWorkActivity's three annotated fields to the views found under a source view,
 * and routes clicks on iv_back and tv_RegisRecord to its onClick. unbind may be called only once:
 * it clears the fields and removes both listeners, using the view references kept here.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldstu.R;

public class PaperLookWorkActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are gone.
   */
  private PaperLookWorkActivity target;

  private View viewTvRegisRecord;

  private View viewIvBack;

  public PaperLookWorkActivity_ViewBinding(PaperLookWorkActivity target) {
    // By default, views are searched in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PaperLookWorkActivity_ViewBinding(final PaperLookWorkActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    // A missing id or a wrong view type makes this throw, naming rvContent.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    // Both bound views only receive clicks, so no cast is needed.
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // The debouncing listener ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_RegisRecord, "method 'onClick'");
    viewTvRegisRecord = view;
    // A quick double tap on the record entry routes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaperLookWorkActivity target = this.target;
    // Calling unbind twice throws rather than failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvNum = null;
    target.rvContent = null;

    // Listeners are removed so the views no longer reach the cleared activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRegisRecord.setOnClickListener(null);
    viewTvRegisRecord = null;
  }
}
