/*
 * Connects SubmitWorkActivityV4's annotated view fields and click handler to its layout, and
 * undoes this in unbind. The constructor looks up the title, list and upload views, which must be
 * present, and sends upload and close clicks to target.onViewClicked through debouncing listeners.
 * Matrix AppMethodBeat i/o calls mark the entry to and exit from each method for tracing.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

public class SubmitWorkActivityV4_ViewBinding implements Unbinder {
  private SubmitWorkActivityV4 target;

  private View uploadView;

  private View closeView;

  public SubmitWorkActivityV4_ViewBinding(SubmitWorkActivityV4 target) {
    // This constructor searches the activity's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(2286);
    AppMethodBeat.o(2286);
  }

  public SubmitWorkActivityV4_ViewBinding(final SubmitWorkActivityV4 target, View source) {
    AppMethodBeat.i(2289);
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    View view;
    target.upload = Utils.castView(view = Utils.findRequiredView(source, 2131364149, "field 'upload' and method 'onViewClicked'"), 2131364149, "field 'upload'", TextView.class);
    // Kept so that unbind can remove this view's listener.
    uploadView = view;
    // The debouncing listener drops rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(2277);
        target.onViewClicked(clicked);
        AppMethodBeat.o(2277);
      }
    });
    closeView = view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(2285);
        target.onViewClicked(clicked);
        AppMethodBeat.o(2285);
      }
    });
    AppMethodBeat.o(2289);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(2294);
    SubmitWorkActivityV4 target = this.target;
    // A second unbind throws; the exit mark is recorded first, so the trace stays paired.
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(2294);
      throw e;}
    // The target is cleared before its fields, which is what makes any later unbind throw.
    this.target = null;

    target.tvTitle = null;
    target.rvContent = null;
    target.upload = null;

    uploadView.setOnClickListener(null);
    uploadView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    AppMethodBeat.o(2294);
  }
}
