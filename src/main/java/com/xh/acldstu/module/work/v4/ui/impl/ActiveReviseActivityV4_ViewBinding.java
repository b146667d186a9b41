/*
 * Connects ActiveReviseActivityV4 to its layout. The constructor finds the title, paint and
 * question views by id, stores them in the activity's fields, and wires the back button to
 * onViewClicked through a debouncing listener. unbind clears those fields and the listener and may
 * run only once; a second call throws IllegalStateException.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldlib.paints.PaintsView;
import com.xh.acldstu.R;
import com.pribelio.widget.question.api.view.ReviseQuestionView;

public class ActiveReviseActivityV4_ViewBinding implements Unbinder {
  private ActiveReviseActivityV4 target;

  private View ivBackView;

  public ActiveReviseActivityV4_ViewBinding(ActiveReviseActivityV4 target) {
    // Uses the window's decor view as the root for all lookups, so the activity's content must
    // already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public ActiveReviseActivityV4_ViewBinding(final ActiveReviseActivityV4 target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.paintsView = Utils.findRequiredViewAsType(source, R.id.paint_view, "field 'paintsView'", PaintsView.class);
    target.qtView = Utils.findRequiredViewAsType(source, R.id.qt_view, "field 'qtView'", ReviseQuestionView.class);
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onViewClicked'");
    // The back button view is kept so unbind can detach its listener.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActiveReviseActivityV4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields makes the activity's null check on qtView skip binding that arrives
    // late.
    target.tvTitle = null;
    target.paintsView = null;
    target.qtView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
