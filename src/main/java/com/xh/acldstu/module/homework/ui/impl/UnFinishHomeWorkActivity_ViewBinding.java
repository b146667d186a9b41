/*
 * Binds the views of UnFinishHomeWorkActivity's layout into the activity's fields and sends clicks
 * on the back button and on the four work-type rows to the activity's single onClick method. The
 * one-argument constructor uses the window's decor view as the root and hands off to the
 * two-argument constructor, which does all the lookups. Each of the five clickable views is also
 * kept in a field of this binding, so unbind can detach its listener after the activity's own
 * fields have been cleared. Binding happens once, in the constructor, and unbind may run only once
 * afterwards.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

public class UnFinishHomeWorkActivity_ViewBinding implements Unbinder {
  private UnFinishHomeWorkActivity target;

  private View viewComeBack;

  private View viewRlFutureWork;

  private View viewRlOutTimeWork;

  private View viewRlOtherWork;

  private View viewRlAllWork;

  public UnFinishHomeWorkActivity_ViewBinding(UnFinishHomeWorkActivity target) {
    // The call to this(...) must be the first statement, so the whole binding finishes before this
    // constructor's own trace enter/exit pair is recorded.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(1241);
    AppMethodBeat.o(1241);
  }

  public UnFinishHomeWorkActivity_ViewBinding(final UnFinishHomeWorkActivity target, View source) {
    AppMethodBeat.i(1247);
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView throws, and this description string
    // appears in the exception message.
    view = Utils.findRequiredView(source, R.id.come_back, "field 'comeBack' and method 'onClick'");
    // castView checks that the found view really is an ImageView and throws, naming the field, if
    // it is not.
    target.comeBack = Utils.castView(view, R.id.come_back, "field 'comeBack'", ImageView.class);
    // Kept here, and not read back from target.comeBack, because unbind nulls the activity field
    // before it clears this listener.
    viewComeBack = view;
    // All five listeners forward to the same target.onClick, which receives the clicked view and
    // must tell the buttons apart by its id; the debouncing base class drops quick repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(1242);
        target.onClick(clicked);
        AppMethodBeat.o(1242);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", FrameLayout.class);
    target.tvFutureWork = Utils.findRequiredViewAsType(source, R.id.tv_future_work, "field 'tvFutureWork'", TextView.class);
    // The underline views are bound as plain View with no cast, so any view type in the layout is
    // accepted.
    target.lineFutureWork = Utils.findRequiredView(source, R.id.line_future_work, "field 'lineFutureWork'");
    view = Utils.findRequiredView(source, R.id.rl_future_work, "field 'rlFutureWork' and method 'onClick'");
    target.rlFutureWork = Utils.castView(view, R.id.rl_future_work, "field 'rlFutureWork'", RelativeLayout.class);
    viewRlFutureWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(1226);
        target.onClick(clicked);
        AppMethodBeat.o(1226);
      }
    });
    target.tvOutTimeWork = Utils.findRequiredViewAsType(source, R.id.tv_outTime_work, "field 'tvOutTimeWork'", TextView.class);
    target.lineOutTimeWork = Utils.findRequiredView(source, R.id.line_outTime_work, "field 'lineOutTimeWork'");
    view = Utils.findRequiredView(source, R.id.rl_outTime_work, "field 'rlOutTimeWork' and method 'onClick'");
    target.rlOutTimeWork = Utils.castView(view, R.id.rl_outTime_work, "field 'rlOutTimeWork'", RelativeLayout.class);
    viewRlOutTimeWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(1259);
        target.onClick(clicked);
        AppMethodBeat.o(1259);
      }
    });
    target.tvOtherWork = Utils.findRequiredViewAsType(source, R.id.tv_other_work, "field 'tvOtherWork'", TextView.class);
    target.lineOtherWork = Utils.findRequiredView(source, R.id.line_other_work, "field 'lineOtherWork'");
    view = Utils.findRequiredView(source, R.id.rl_other_work, "field 'rlOtherWork' and method 'onClick'");
    target.rlOtherWork = Utils.castView(view, R.id.rl_other_work, "field 'rlOtherWork'", RelativeLayout.class);
    viewRlOtherWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(1290);
        target.onClick(clicked);
        AppMethodBeat.o(1290);
      }
    });
    target.tvAllWork = Utils.findRequiredViewAsType(source, R.id.tv_all_work, "field 'tvAllWork'", TextView.class);
    target.lineAllWork = Utils.findRequiredView(source, R.id.line_all_work, "field 'lineAllWork'");
    view = Utils.findRequiredView(source, R.id.rl_all_work, "field 'rlAllWork' and method 'onClick'");
    target.rlAllWork = Utils.castView(view, R.id.rl_all_work, "field 'rlAllWork'", RelativeLayout.class);
    viewRlAllWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(1234);
        target.onClick(clicked);
        AppMethodBeat.o(1234);
      }
    });
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    AppMethodBeat.o(1247);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(1253);
    UnFinishHomeWorkActivity target = this.target;
    // A second unbind, or unbind after a failed bind, arrives here with target already null and
    // fails instead of silently doing nothing.
    if (target == null) {
      IllegalStateException localIllegalStateException = new IllegalStateException("Bindings already cleared.");
      // The trace exit is recorded before the throw so the enter/exit pair for this method stays
      // balanced.
      AppMethodBeat.o(1253);
      throw localIllegalStateException;
    }
    // Clearing this first makes any later unbind call take the exception path above.
    this.target = null;

    target.comeBack = null;
    target.tvTitle = null;
    target.header = null;
    target.flContent = null;
    target.tvFutureWork = null;
    target.lineFutureWork = null;
    target.rlFutureWork = null;
    target.tvOutTimeWork = null;
    target.lineOutTimeWork = null;
    target.rlOutTimeWork = null;
    target.tvOtherWork = null;
    target.lineOtherWork = null;
    target.rlOtherWork = null;
    target.tvAllWork = null;
    target.lineAllWork = null;
    target.rlAllWork = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.llEmpty = null;

    // Removing each listener drops the anonymous listener that holds a reference to the activity,
    // so the views no longer keep it alive.
    viewComeBack.setOnClickListener(null);
    viewComeBack = null;
    viewRlFutureWork.setOnClickListener(null);
    viewRlFutureWork = null;
    viewRlOutTimeWork.setOnClickListener(null);
    viewRlOutTimeWork = null;
    viewRlOtherWork.setOnClickListener(null);
    viewRlOtherWork = null;
    viewRlAllWork.setOnClickListener(null);
    viewRlAllWork = null;
    AppMethodBeat.o(1253);
  }
}
