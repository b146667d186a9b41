/*
 * Connects ReviseCwpView's fields and click handler to the views inside a given source view, and
 * undoes that on unbind. The constructor finds each required view by id and casts it to the
 * field's type, and the two layouts also get click listeners that forward to the target's onClick.
 * References to those two views are held so unbind can remove their listeners. unbind may run
 * once; a second call throws. Paired trace calls mark entry and exit of each method.
 */
package com.xh.acldstu.module.work.v5.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

public class ReviseCwpView_ViewBinding implements Unbinder {

  private ReviseCwpView target;

  private View viewReviseLayout;
  private View viewCwpLayout;

  public ReviseCwpView_ViewBinding(ReviseCwpView target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  public ReviseCwpView_ViewBinding(final ReviseCwpView target, View source) {
      AppMethodBeat.i(4013);

    this.target = target;

    View view;
    // The text names the field and method that need this view, for the error raised when it is
    // missing.
    view = Utils.findRequiredView(source, R.id.view_revise_layout, "field 'reviseLayout' and method 'onClick'");
      target.reviseLayout = Utils.castView(view, R.id.view_revise_layout, "field 'reviseLayout'", LinearLayout.class);
    viewReviseLayout = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(3998);
        target.onClick(v);
          AppMethodBeat.o(3998);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_cwp_layout, "field 'cwpLayout' and method 'onClick'");
    target.cwpLayout = Utils.castView(view, R.id.view_cwp_layout, "field 'cwpLayout'", LinearLayout.class);
    viewCwpLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(4003);
        target.onClick(v);
          AppMethodBeat.o(4003);
      }
    });
    target.reviseImg = Utils.findRequiredViewAsType(source, R.id.view_revise_img, "field 'reviseImg'", ImageView.class);
    target.cwpImg = Utils.findRequiredViewAsType(source, R.id.view_cwp_img, "field 'cwpImg'", ImageView.class);
    target.reviseCount = Utils.findRequiredViewAsType(source, R.id.view_revise_count, "field 'reviseCount'", TextView.class);
    target.cwpCount = Utils.findRequiredViewAsType(source, R.id.view_cwp_count, "field 'cwpCount'", TextView.class);
      AppMethodBeat.o(4013);
  }

  @Override
  public void unbind() {
      AppMethodBeat.i(4018);
    ReviseCwpView target = this.target;
    if (target == null) {
      AppMethodBeat.o(4018);
      // The exit trace call runs before the throw so entry and exit stay paired.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.reviseLayout = null;
    target.cwpLayout = null;
    target.reviseImg = null;
    target.cwpImg = null;
    target.reviseCount = null;
    target.cwpCount = null;

    viewReviseLayout.setOnClickListener(null);
    viewReviseLayout = null;
    viewCwpLayout.setOnClickListener(null);
    viewCwpLayout = null;
      AppMethodBeat.o(4018);
  }
}
