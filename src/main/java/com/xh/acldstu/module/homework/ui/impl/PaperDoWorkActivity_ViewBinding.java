/*
 * Connects PaperDoWorkActivity's annotated fields and its click handler to the views in a layout.
 * The constructor looks up each required id under the source view, casts it, and assigns it to the
 * activity's package-visible fields. Clicks on tv_submit and iv_back are routed into onClick.
 * unbind undoes all of this exactly once by clearing the fields and detaching the two listeners,
 * which is why those two views are kept here.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldstu.R;

public class PaperDoWorkActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. unbind uses it to detect a second call.
   */
  private PaperDoWorkActivity target;

  private View viewTvSubmit;

  private View viewIvBack;

  public PaperDoWorkActivity_ViewBinding(PaperDoWorkActivity target) {
    // Without an explicit source, views are searched in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PaperDoWorkActivity_ViewBinding(final PaperDoWorkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // Looked up once and cast separately, because the same view both fills a field and receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap cannot open the submit
    // dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // iv_back comes from the library resources and is bound only for clicks, with no field in the
    // activity.
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaperDoWorkActivity target = this.target;
    // A second unbind fails fast instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so later calls see the cleared state.
    this.target = null;

    target.tvTitle = null;
    target.tvNum = null;
    target.tvTip = null;
    target.tvSubmit = null;
    target.tvRank = null;
    target.ivImage = null;

    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
