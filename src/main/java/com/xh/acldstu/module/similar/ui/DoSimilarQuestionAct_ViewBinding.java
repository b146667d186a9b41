/*
 * Binds the views of the DoSimilarQuestionAct layout into the activity's fields and sends clicks
 * on five views (change topic, submit, back, close draft and clear) to the activity's single
 * onViewClicked handler. The constructor looks each view up under a root view, assigns the
 * activity fields and attaches debouncing click listeners. It keeps the clickable views in private
 * fields so that unbind can detach those listeners later. Calls to AppMethodBeat.i and
 * AppMethodBeat.o mark method entry and exit for the Matrix tracer.
 */
package com.xh.acldstu.module.similar.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.XhViewPager;
import com.pribelio.widget.question.api.view.DoSimilarQuestionView;
import com.pelnotor.xh_handwriting.HandFrameLayout;

public class DoSimilarQuestionAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds null and throws instead of clearing the
   * bindings twice.
   */
  private DoSimilarQuestionAct target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners; nothing else
   * reads them.
   */
  private View tvChangeTopicView;

  private View tvSubmitView;

  private View ivBackView;

  private View ivDraftCloseView;

  private View ivClearView;

  public DoSimilarQuestionAct_ViewBinding(DoSimilarQuestionAct target) {
    // Uses the window's decor view as the search root, so it must run after the activity's content
    // view is set. Otherwise the required lookups below fail with an exception.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(4825);
    AppMethodBeat.o(4825);
  }

  public DoSimilarQuestionAct_ViewBinding(final DoSimilarQuestionAct target, View source) {
    AppMethodBeat.i(4835);
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is absent or the view has another type. The
    // quoted text only names the field in that error message.
    target.paintsView = Utils.findRequiredViewAsType(source, R.id.paints_view, "field 'paintsView'", PaintsView.class);
    target.tvBigTitle = Utils.findRequiredViewAsType(source, R.id.tv_big_title, "field 'tvBigTitle'", TextView.class);
    // Views that both fill a field and take a click are looked up once, cast for the field, and
    // then reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_change_topic, "field 'tvChangeTopic' and method 'onViewClicked'");
    target.tvChangeTopic = Utils.castView(view, R.id.tv_change_topic, "field 'tvChangeTopic'", TextView.class);
    tvChangeTopicView = view;
    // A debouncing listener drops a repeated click that arrives before the previous one is
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(4783);
        target.onViewClicked(p0);
        AppMethodBeat.o(4783);
      }
    });
    target.qtBigContent = Utils.findRequiredViewAsType(source, R.id.qt_big_content, "field 'qtBigContent'", DoSimilarQuestionView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", XhViewPager.class);
    target.hflDraft = Utils.findRequiredViewAsType(source, R.id.hfl_draft, "field 'hflDraft'", HandFrameLayout.class);
    target.flDraftRoot = Utils.findRequiredViewAsType(source, R.id.fl_draft_root, "field 'flDraftRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(4791);
        target.onViewClicked(p0);
        AppMethodBeat.o(4791);
      }
    });
    // The back button's id comes from the library module's R class, not the app's. It is bound
    // only for its click and has no activity field.
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(4802);
        target.onViewClicked(p0);
        AppMethodBeat.o(4802);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_draft_close, "method 'onViewClicked'");
    ivDraftCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(4817);
        target.onViewClicked(p0);
        AppMethodBeat.o(4817);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(4827);
        target.onViewClicked(p0);
        AppMethodBeat.o(4827);
      }
    });
    AppMethodBeat.o(4835);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(4841);
    // The target is copied to a local and then cleared, so the unbinding below still reaches the
    // activity while any later call is rejected.
    DoSimilarQuestionAct target = this.target;
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      // The exit mark is recorded before the throw so that the entry and exit trace calls stay
      // paired.
      AppMethodBeat.o(4841);
      throw exception;
    }
    this.target = null;

    target.paintsView = null;
    target.tvBigTitle = null;
    target.tvChangeTopic = null;
    target.qtBigContent = null;
    target.flContent = null;
    target.vpContent = null;
    target.hflDraft = null;
    target.flDraftRoot = null;
    target.tvSubmit = null;

    // Removing the listeners stops the views from keeping the activity reachable, because each
    // anonymous listener captures the target.
    tvChangeTopicView.setOnClickListener(null);
    tvChangeTopicView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDraftCloseView.setOnClickListener(null);
    ivDraftCloseView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    AppMethodBeat.o(4841);
  }
}
