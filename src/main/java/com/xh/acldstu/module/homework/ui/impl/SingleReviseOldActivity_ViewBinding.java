/*
 * Connects the activity's three view fields and its back button to views in the layout. The
 * one-argument constructor searches the window's decor view, and each required lookup throws if an
 * id is missing or has the wrong type. unbind clears the fields and the click listener so the
 * views stop referencing the activity. It may be called only once.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldstu.R;
import com.xh.acldstu.widget.footer.PaintsViewOld;
import com.xh.questiontype.QTQuestionView;

public class SingleReviseOldActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SingleReviseOldActivity target;

  /**
   * Kept so unbind can remove the listener that was set on it.
   */
  private View ivBackView;

  public SingleReviseOldActivity_ViewBinding(SingleReviseOldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleReviseOldActivity_ViewBinding(final SingleReviseOldActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.questionView = Utils.findRequiredViewAsType(source, R.id.question_view, "field 'questionView'", QTQuestionView.class);
    target.paintTools = Utils.findRequiredViewAsType(source, R.id.paint_tools, "field 'paintTools'", PaintsViewOld.class);
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // Debouncing stops rapid repeated taps on back from each reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SingleReviseOldActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.questionView = null;
    target.paintTools = null;

    // Removing the listener drops the anonymous listener, which holds a reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
