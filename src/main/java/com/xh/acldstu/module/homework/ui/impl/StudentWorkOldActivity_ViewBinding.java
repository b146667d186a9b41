/*
 * Binds the activity's views to its fields and sends clicks on six views to its onClick; unbind
 * later reverses this. The two-argument constructor looks up each id under the given root. It
 * fails at once if a required view is missing or is the wrong type. It keeps every view that got a
 * listener in its own fields, so unbind can detach those listeners after nulling the activity's
 * fields. Binding can be cleared only once, and a second unbind throws.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.acldstu.widget.footer.PaintsViewOld;
import com.pelnotor.xh_handwriting.HandFrameLayout;

public class StudentWorkOldActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to tell whether bindings are still
   * live.
   */
  private StudentWorkOldActivity target;

  /**
   * Holds each view that received a click listener. Three of them (previous, click area, draft
   * close) have no field on the activity, so these are the only references unbind can use to
   * remove their listeners.
   */
  private View tvBrowseView;
  private View ivCloseView;
  private View tvUploadView;
  private View ivPrevView;
  private View clickView;
  private View draftCloseView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window and not
   * just the content layout.
   */
  public StudentWorkOldActivity_ViewBinding(StudentWorkOldActivity target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(1189);
    AppMethodBeat.o(1189);
  }

  public StudentWorkOldActivity_ViewBinding(StudentWorkOldActivity target,
      View source) {
    AppMethodBeat.i(1195);
    this.target = target;

    View view;
    // Throws if tv_browse is absent. The description string only feeds the error message, naming
    // the field and the handler that needed the view.
    view = Utils.findRequiredView(source, R.id.tv_browse, "field 'tvBrowse' and method 'onClick'");
    target.tvBrowse = Utils.castView(view, R.id.tv_browse, "field 'tvBrowse'", TextView.class);
    tvBrowseView = view;
    // ButterKnife's debouncing listener ignores further clicks until a runnable posted to the view
    // re-enables it. A rapid double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          AppMethodBeat.i(1194);
        target.onClick(p0);
          AppMethodBeat.o(1194);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvUndone = Utils.findRequiredViewAsType(source, R.id.tv_undone, "field 'tvUndone'", TextView.class);
    target.ivEraser = Utils.findRequiredViewAsType(source, R.id.iv_paint_eraser, "field 'ivEraser'", ImageView.class);
    target.ivPen = Utils.findRequiredViewAsType(source, R.id.iv_paint_line, "field 'ivPen'", ImageView.class);
    target.ivGeometry = Utils.findRequiredViewAsType(source, R.id.iv_geometry, "field 'ivGeometry'", ImageView.class);
    target.paintTools = Utils.findRequiredViewAsType(source, R.id.paint_tools, "field 'paintTools'", PaintsViewOld.class);
    // The close field is looked up by the library module's iv_back id, so it binds the shared back
    // button rather than any id from this app's own R class.
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, com.xh.acldlib.R.id.iv_back, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          AppMethodBeat.i(1164);
        target.onClick(p0);
          AppMethodBeat.o(1164);
      }
    });
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onClick'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    tvUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          AppMethodBeat.i(1170);
        target.onClick(p0);
          AppMethodBeat.o(1170);
      }
    });
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", XhViewPager.class);
    target.draftLayout = Utils.findRequiredViewAsType(source, R.id.fl_draft_root, "field 'draftLayout'", FrameLayout.class);
    target.handFrameLayout = Utils.findRequiredViewAsType(source, R.id.draft_handlayout, "field 'handFrameLayout'", HandFrameLayout.class);
    // Bound only for its click handler; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_prev, "method 'onClick'");
    ivPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          AppMethodBeat.i(1183);
        target.onClick(p0);
          AppMethodBeat.o(1183);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_view, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          AppMethodBeat.i(1174);
        target.onClick(p0);
          AppMethodBeat.o(1174);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_draft_close, "method 'onClick'");
    draftCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          AppMethodBeat.i(1200);
        target.onClick(p0);
          AppMethodBeat.o(1200);
      }
    });
    AppMethodBeat.o(1195);
  }

  @Override
  public void unbind() {
      AppMethodBeat.i(1201);
    StudentWorkOldActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of touching cleared
    // fields.
    if (target == null) {
        IllegalStateException e = new IllegalStateException("Bindings already cleared.");
        // Records the trace exit before throwing, so the enter/exit pair for this method stays
        // balanced on the error path.
        AppMethodBeat.o(1201);
        throw e;
    }
    // Cleared before the fields are reset, so any later unbind hits the check above.
    this.target = null;

    target.tvBrowse = null;
    target.tvNum = null;
    target.tvUndone = null;
    target.ivEraser = null;
    target.ivPen = null;
    target.ivGeometry = null;
    target.paintTools = null;
    target.ivClose = null;
    target.tvState = null;
    target.tvUpload = null;
    target.vpContent = null;
    target.draftLayout = null;
    target.handFrameLayout = null;

    // All six views are non-null here, because the constructor either assigned every one or threw.
    tvBrowseView.setOnClickListener(null);
    tvBrowseView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvUploadView.setOnClickListener(null);
    tvUploadView = null;
    ivPrevView.setOnClickListener(null);
    ivPrevView = null;
    clickView.setOnClickListener(null);
    clickView = null;
    draftCloseView.setOnClickListener(null);
    draftCloseView = null;
      AppMethodBeat.o(1201);
  }
}
