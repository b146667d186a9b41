/*
 * Connects WorkDetailsActivityV4's annotated fields to its layout: title and limit texts, the
 * upload text, the mp opener and view, the list, and the draft root with its handwriting layout.
 * Four views (upload, back, draft close and clear) all send clicks to the one
 * target.onViewClicked, so that method has to tell them apart by view id. Each click view is also
 * kept here so that unbind can remove its listener after nulling every bound field. The
 * constructor throws if any required view is missing, and a second unbind throws as well.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.module.work.v4.widget.MpView;
import com.pelnotor.xh_handwriting.HandFrameLayout;

public class WorkDetailsActivityV4_ViewBinding implements Unbinder {
  private WorkDetailsActivityV4 target;

  private View uploadView;

  private View backView;

  private View draftCloseView;

  private View clearView;

  public WorkDetailsActivityV4_ViewBinding(WorkDetailsActivityV4 target) {
    // Uses the activity's decor view as the search root, so the binding works only once the layout
    // has been inflated into the window.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(2401);
    AppMethodBeat.o(2401);
  }

  public WorkDetailsActivityV4_ViewBinding(final WorkDetailsActivityV4 target, View source) {
    AppMethodBeat.i(2409);
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleLimit = Utils.findRequiredViewAsType(source, R.id.title_limit, "field 'tvTitleLimit'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.limit_tv, "field 'tvLimit'", TextView.class);
    View view;
    // The upload view is looked up by a numeric id and keeps its raw View in uploadView, which
    // unbind needs.
    target.tvUpload = Utils.castView(view = Utils.findRequiredView(source, 2131364149, "field 'tvUpload' and method 'onViewClicked'"), 2131364149, "field 'tvUpload'", TextView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(2476);
        target.onViewClicked(clicked);
        AppMethodBeat.o(2476);
      }
    });
    target.ivMpOpen = Utils.findRequiredViewAsType(source, R.id.iv_mp_open, "field 'ivMpOpen'", ImageView.class);
    target.mpView = Utils.findRequiredViewAsType(source, R.id.mp_view, "field 'mpView'", MpView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.flDraftRoot = Utils.findRequiredViewAsType(source, R.id.fl_draft_root, "field 'flDraftRoot'", FrameLayout.class);
    target.hflDraft = Utils.findRequiredViewAsType(source, R.id.hfl_draft, "field 'hflDraft'", HandFrameLayout.class);
    // The back button's id comes from the com.xh.acldlib resources, so the layout must include
    // that library view.
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(2396);
        target.onViewClicked(clicked);
        AppMethodBeat.o(2396);
      }
    });
    // The chained assignment stores the view for unbind and reuses the local variable for the
    // listener.
    draftCloseView = view = Utils.findRequiredView(source, R.id.iv_draft_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(2397);
        target.onViewClicked(clicked);
        AppMethodBeat.o(2397);
      }
    });
    // The clear button shares the same onViewClicked entry point as the other three click views.
    clearView = view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(2405);
        target.onViewClicked(clicked);
        AppMethodBeat.o(2405);
      }
    });
    AppMethodBeat.o(2409);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(2413);
    WorkDetailsActivityV4 target = this.target;
    // If bindings were already cleared, this throws after recording the exit mark, so traces stay
    // balanced.
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(2413);
      throw e;}
    this.target = null;

    target.tvTitle = null;
    target.tvTitleLimit = null;
    target.tvLimit = null;
    target.tvUpload = null;
    target.ivMpOpen = null;
    target.mpView = null;
    target.rvContent = null;
    target.flDraftRoot = null;
    target.hflDraft = null;

    // Listeners are removed before the references are dropped, so the views no longer keep
    // callbacks that capture the activity.
    uploadView.setOnClickListener(null);
    uploadView = null;
    backView.setOnClickListener(null);
    backView = null;
    draftCloseView.setOnClickListener(null);
    draftCloseView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    AppMethodBeat.o(2413);
  }
}
