/*
 * Wires the views of a DoWorkActivityV4 layout into the activity's fields and routes clicks on ten
 * views to the activity's single onViewClicked(View) handler. The constructor looks up each view
 * in a source view, casts it to the field's type and stores it on the target. It also keeps its
 * own reference to every clickable view so that unbind can detach those listeners later. unbind
 * clears the target's fields and these references, and must run only once per binding, since a
 * second call finds target null and throws. Each method body is bracketed by an AppMethodBeat.i
 * and AppMethodBeat.o pair that share one numeric tag.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.module.work.v4.widget.MpView;
import com.xh.acldstu.widget.XhViewPager;
import com.pribelio.widget.question.api.view.DoQuestionView;
import com.pelnotor.xh_handwriting.HandFrameLayout;

public class DoWorkActivityV4_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; the constructor sets it and unbind nulls it, so null
   * here means the binding is already cleared.
   */
  private DoWorkActivityV4 target;

  /**
   * Clickable views kept only so unbind can remove their click listeners; the typed references the
   * activity uses live in its own fields.
   */
  private View tvNumView;
  private View tvSubmitView;
  private View tvAddReduceView;
  private View tvImgView;
  private View ivBackView;

  /**
   * Clickable views looked up by raw numeric ids rather than R constants; like ivBackView they
   * have no matching field on the target.
   */
  private View extraClickView;
  private View otherClickView;

  private View ivDraftCloseView;
  private View ivClearView;
  private View ivBrowseQuestionView;

  /**
   * Binds against the activity's window decor view, so the content layout must already be set
   * before this runs. The trace calls here execute only after the delegated constructor has
   * finished all binding.
   */
  public DoWorkActivityV4_ViewBinding(DoWorkActivityV4 target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(2344);
    AppMethodBeat.o(2344);
  }

  /**
   * Any view missing from source makes Butterknife's required lookup throw with the quoted
   * description, so a layout lacking one of these ids fails here at bind time rather than later
   * with a null field.
   */
  public DoWorkActivityV4_ViewBinding(final DoWorkActivityV4 target, View source) {
    AppMethodBeat.i(2355);
    this.target = target;

    View view;
    // A view that both fills a field and takes a click listener is found once with
    // findRequiredView and then cast, so the same instance serves both purposes.
    view = Utils.findRequiredView(source, R.id.tv_num, "field 'tvNum' and method 'onViewClicked'");
    target.tvNum = Utils.castView(view, R.id.tv_num, "field 'tvNum'", TextView.class);
    tvNumView = view;
    // Every listener here forwards to the same onViewClicked with the clicked view, so that
    // handler must tell the views apart by their id; the debouncing base class decides when
    // doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(2305);
        target.onViewClicked(v);
        AppMethodBeat.o(2305);
      }
    });
    // Views that only fill a field and take no listener use findRequiredViewAsType, which combines
    // the lookup and the cast in one call.
    target.paintsView = Utils.findRequiredViewAsType(source, R.id.paintsView, "field 'paintsView'", PaintsView.class);
    target.tvBigTitle = Utils.findRequiredViewAsType(source, R.id.tv_big_title, "field 'tvBigTitle'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.bqAmendQuestionView = Utils.findRequiredViewAsType(source, R.id.bqAmendQuestionView, "field 'bqAmendQuestionView'", BadQuestionAmendView.class);
    target.qtBigContent = Utils.findRequiredViewAsType(source, R.id.qt_big_content, "field 'qtBigContent'", DoQuestionView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", XhViewPager.class);
    target.hflDraft = Utils.findRequiredViewAsType(source, R.id.hfl_draft, "field 'hflDraft'", HandFrameLayout.class);
    target.flDraftRoot = Utils.findRequiredViewAsType(source, R.id.fl_draft_root, "field 'flDraftRoot'", FrameLayout.class);
    target.tvLimitTime = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'tvLimitTime'", TextView.class);
    // tvTitle is resolved through another module's R class, so the bound layout must contain a
    // view carrying that library's id.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pribelio.http.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvOptional = Utils.findRequiredViewAsType(source, R.id.tv_optional, "field 'tvOptional'", TextView.class);
    target.tvLimitTitle = Utils.findRequiredViewAsType(source, R.id.tv_limit_title, "field 'tvLimitTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(2307);
        target.onViewClicked(v);
        AppMethodBeat.o(2307);
      }
    });
    target.tvDigitSecond = Utils.findRequiredViewAsType(source, R.id.tv_digit_second, "field 'tvDigitSecond'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_reduce, "field 'tvAddReduce' and method 'onViewClicked'");
    target.tvAddReduce = Utils.castView(view, R.id.tv_add_reduce, "field 'tvAddReduce'", TextView.class);
    tvAddReduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(2310);
        target.onViewClicked(v);
        AppMethodBeat.o(2310);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_img, "field 'tvImg' and method 'onViewClicked'");
    target.tvImg = Utils.castView(view, R.id.tv_img, "field 'tvImg'", TextView.class);
    tvImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(2322);
        target.onViewClicked(v);
        AppMethodBeat.o(2322);
      }
    });
    target.img = Utils.findRequiredViewAsType(source, R.id.qt_img, "field 'img'", ImageView.class);
    target.mpView = Utils.findRequiredViewAsType(source, R.id.mp_view, "field 'mpView'", MpView.class);
    target.ivMpOpen = Utils.findRequiredViewAsType(source, R.id.iv_mp_open, "field 'ivMpOpen'", ImageView.class);
    target.tvMp = Utils.findRequiredViewAsType(source, R.id.tv_mp, "field 'tvMp'", TextView.class);
    target.clMp = Utils.findRequiredViewAsType(source, R.id.cl_mp, "field 'clMp'", ConstraintLayout.class);
    // iv_back is bound for its click only, comes from the acldlib R class, and gets no field on
    // the target.
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(2318);
        target.onViewClicked(v);
        AppMethodBeat.o(2318);
      }
    });
    // The id is used exactly as written; the view is bound for its click alone.
    view = Utils.findRequiredView(source, 2131362727, "method 'onViewClicked'");
    extraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(2326);
        target.onViewClicked(v);
        AppMethodBeat.o(2326);
      }
    });
    view = Utils.findRequiredView(source, 2131362711, "method 'onViewClicked'");
    otherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(2329);
        target.onViewClicked(v);
        AppMethodBeat.o(2329);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_draft_close, "method 'onViewClicked'");
    ivDraftCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(2331);
        target.onViewClicked(v);
        AppMethodBeat.o(2331);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(2336);
        target.onViewClicked(v);
        AppMethodBeat.o(2336);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_browse_question, "method 'onViewClicked'");
    ivBrowseQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(2338);
        target.onViewClicked(v);
        AppMethodBeat.o(2338);
      }
    });
    AppMethodBeat.o(2355);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(2357);
    DoWorkActivityV4 target = this.target;
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      // The exit trace call runs before the throw so the entry and exit pair for this tag stays
      // matched.
      AppMethodBeat.o(2357);
      throw e;
    }
    this.target = null;

    // After this block the activity no longer holds these views; reading any of these fields after
    // unbind yields null.
    target.tvNum = null;
    target.paintsView = null;
    target.tvBigTitle = null;
    target.tvScore = null;
    target.bqAmendQuestionView = null;
    target.qtBigContent = null;
    target.flContent = null;
    target.vpContent = null;
    target.hflDraft = null;
    target.flDraftRoot = null;
    target.tvLimitTime = null;
    target.tvTitle = null;
    target.tvOptional = null;
    target.tvLimitTitle = null;
    target.tvSubmit = null;
    target.tvDigitSecond = null;
    target.tvAddReduce = null;
    target.tvImg = null;
    target.img = null;
    target.mpView = null;
    target.ivMpOpen = null;
    target.tvMp = null;
    target.clMp = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures target, so a view outliving the activity would otherwise keep the activity
    // reachable through its listener.
    tvNumView.setOnClickListener(null);
    tvNumView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvAddReduceView.setOnClickListener(null);
    tvAddReduceView = null;
    tvImgView.setOnClickListener(null);
    tvImgView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    extraClickView.setOnClickListener(null);
    extraClickView = null;
    otherClickView.setOnClickListener(null);
    otherClickView = null;
    ivDraftCloseView.setOnClickListener(null);
    ivDraftCloseView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    ivBrowseQuestionView.setOnClickListener(null);
    ivBrowseQuestionView = null;
    AppMethodBeat.o(2357);
  }
}
