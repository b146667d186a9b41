/*
 * Binds UnFinishHomeWorkFragment's list and empty-state views from its inflated root into its
 * fields, and clears them again in unbind. It sets no click listeners, so unbind only nulls the
 * four fields. A layout without one of the ids, or with a view of another type, fails at
 * construction with the field name in the message.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.SwipeRecyclerView;

public class UnFinishHomeWorkFragment_ViewBinding implements Unbinder {
  private UnFinishHomeWorkFragment target;

  public UnFinishHomeWorkFragment_ViewBinding(UnFinishHomeWorkFragment target, View source) {
    AppMethodBeat.i(1238);
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.swipe_rv_view, "field 'rvContent'", SwipeRecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    AppMethodBeat.o(1238);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(1239);
    UnFinishHomeWorkFragment target = this.target;
    // A second unbind finds target null and throws; the trace exit is recorded first so enter and
    // exit stay balanced.
    if (target == null) {
      IllegalStateException localIllegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(1239);
      throw localIllegalStateException;
    }
    this.target = null;

    target.rvContent = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    AppMethodBeat.o(1239);
  }
}
