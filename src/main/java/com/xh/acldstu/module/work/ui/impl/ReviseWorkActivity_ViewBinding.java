/*
 * Connects a ReviseWorkActivity to its layout. The constructor looks up nine views by id and
 * stores them in the activity's fields. It also wires five image buttons so that each click goes
 * to the activity's onViewClicked. unbind reverses this by clearing the activity's fields and
 * detaching the listeners, and it can succeed only once per binding. The five clickable views have
 * no field in the activity, so they are kept in this class only so that unbind can reach them.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.questiontype.QTQuestionView;
import com.pelnotor.xh_handwriting.HandFrameLayout;

public class ReviseWorkActivity_ViewBinding implements Unbinder {
  private ReviseWorkActivity target;

  private View viewIvBack;

  private View viewIvDraft;

  private View viewIvDelete;

  private View viewIvDraftClose;

  private View viewIvClear;

  /**
   * The window's decor view is the search root, so every id bound below must be somewhere in the
   * activity's window content.
   */
  public ReviseWorkActivity_ViewBinding(ReviseWorkActivity target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(3945);
    AppMethodBeat.o(3945);
  }

  /**
   * Each required lookup throws IllegalStateException when the id is absent or the view has the
   * wrong type, and the quoted text names the field or method in the message. Construction stops
   * at the first missing view, so later fields stay unset.
   */
  public ReviseWorkActivity_ViewBinding(final ReviseWorkActivity target, View source) {
    AppMethodBeat.i(3952);
    this.target = target;

    View view;
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.paintsView = Utils.findRequiredViewAsType(source, R.id.paintsView, "field 'paintsView'", PaintsView.class);
    target.tvBigTitle = Utils.findRequiredViewAsType(source, R.id.tv_big_title, "field 'tvBigTitle'", TextView.class);
    target.qtBigContent = Utils.findRequiredViewAsType(source, R.id.qt_big_content, "field 'qtBigContent'", QTQuestionView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.bqAmendQuestionView = Utils.findRequiredViewAsType(source, R.id.bqAmendQuestionView, "field 'bqAmendQuestionView'", BadQuestionAmendView.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", XhViewPager.class);
    target.hflDraft = Utils.findRequiredViewAsType(source, R.id.hfl_draft, "field 'hflDraft'", HandFrameLayout.class);
    target.flDraftRoot = Utils.findRequiredViewAsType(source, R.id.fl_draft_root, "field 'flDraftRoot'", FrameLayout.class);
    // The back button's id comes from the shared library's R class rather than this app's, so the
    // activity layout must contain that library id.
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so one tap gives one onViewClicked call. Passing the view lets the activity tell
    // the five buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(3940);
        target.onViewClicked(v);
        AppMethodBeat.o(3940);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_draft, "method 'onViewClicked'");
    viewIvDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(3941);
        target.onViewClicked(v);
        AppMethodBeat.o(3941);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(3944);
        target.onViewClicked(v);
        AppMethodBeat.o(3944);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_draft_close, "method 'onViewClicked'");
    viewIvDraftClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(4433);
        target.onViewClicked(v);
        AppMethodBeat.o(4433);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(3950);
        target.onViewClicked(v);
        AppMethodBeat.o(3950);
      }
    });
    AppMethodBeat.o(3952);
  }

  /**
   * Drops the activity's view references and the listeners, whose anonymous classes hold the
   * activity, so the views no longer keep the activity reachable.
   */
  @Override
  public void unbind() {
    AppMethodBeat.i(3955);
    ReviseWorkActivity target = this.target;
    // this.target is nulled right after this check, so a second unbind always lands here. The exit
    // trace call is made before throwing so that the enter and exit marks with the same id stay
    // paired.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(3955);
      throw exception;
    }
    this.target = null;

    target.tvNum = null;
    target.paintsView = null;
    target.tvBigTitle = null;
    target.qtBigContent = null;
    target.flContent = null;
    target.bqAmendQuestionView = null;
    target.vpContent = null;
    target.hflDraft = null;
    target.flDraftRoot = null;

    // Listeners are removed through the views stored in this class, because the activity has no
    // fields for these buttons.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvDraft.setOnClickListener(null);
    viewIvDraft = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewIvDraftClose.setOnClickListener(null);
    viewIvDraftClose = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    AppMethodBeat.o(3955);
  }
}
