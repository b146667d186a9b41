/*
 * Wires SendWrongDialog's fields and click handlers for ButterKnife. It finds the tag layout and
 * the submit and back views under the dialog's window and attaches debounced listeners that call
 * submit() and back(). unbind() clears the references and detaches those listeners.
 */
package com.xh.acldstu.widget.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.R;
import com.pribelio.component.base.widget.tagflowlayout.TagFlowLayout;

public class SendWrongDialog_ViewBinding implements Unbinder {
  private SendWrongDialog target;

  private View backView;

  private View submitView;

  public SendWrongDialog_ViewBinding(SendWrongDialog target) {
    // With no root given, views are looked up under the window's decor view, so the dialog's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(6628);

    AppMethodBeat.o(6628);
  }

  public SendWrongDialog_ViewBinding(final SendWrongDialog target, View source) {
    AppMethodBeat.i(6631);
    this.target = target;

    View view;
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, 2131362171, "field 'tagFlowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitView = view;
    // The debouncing listener ignores a click that follows another before the main thread has
    // caught up, so a quick double tap calls submit() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(6625);
        target.submit();
        AppMethodBeat.o(6625);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(6626);
        target.back();
        AppMethodBeat.o(6626);
      }
    });
    AppMethodBeat.o(6631);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(6633);
    SendWrongDialog target = this.target;
    // A second unbind finds target already null and throws; o is called before the throw so the
    // trace bracket stays paired.
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(6633);
    throw e;
    }
    this.target = null;

    target.tagFlowLayout = null;

    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
    AppMethodBeat.o(6633);
  }
}
