/*
 * Binds a WebViewActivity's header, web view and progress bar fields to views found under a source
 * view, and sends debounced clicks on one more view to the activity's back method. The
 * one-argument constructor uses the window's decor view as the source. unbind clears the fields
 * and the listener, and may run only once.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View backView;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Java requires this(...) to be the first statement, so the whole binding runs before the
    // trace entry mark here is recorded.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(1240);
    AppMethodBeat.o(1240);
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    AppMethodBeat.i(1243);
    this.target = target;

    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.pbProgressBar = Utils.findRequiredViewAsType(source, R.id.pbProgressBar, "field 'pbProgressBar'", ProgressBar.class);
    View view;
    // findRequiredView throws if source has no view with this id, so a layout missing it fails at
    // bind time rather than on click; the id is written as a literal number instead of an R
    // constant.
    view = Utils.findRequiredView(source, 2131362489, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(1504);
        target.back();
        AppMethodBeat.o(1504);
      }
    });
    AppMethodBeat.o(1243);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(1245);
    WebViewActivity target = this.target;
    // A second unbind finds target already null and throws; the exit mark is recorded before the
    // throw so the trace entry and exit stay paired.
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(1245);
      throw illegalStateException;
    }
    this.target = null;

    target.commonHeader = null;
    target.webView = null;
    target.pbProgressBar = null;

    backView.setOnClickListener(null);
    backView = null;

    AppMethodBeat.o(1245);
  }
}
