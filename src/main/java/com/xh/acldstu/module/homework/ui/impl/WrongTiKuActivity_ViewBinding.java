/*
 * Binds a WrongTiKuActivity's slide menu, header, list, filter and submit views to fields found
 * under a source view, and installs debounced click listeners that forward to slideIsChecked and
 * to the onViewClicked and onLeftItemClicked handlers. Each view given a listener is also kept in
 * a private field so unbind can detach it. The activity's view fields are filled only when the
 * constructor runs, and unbind nulls them all and may run only once.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.AbiSlideMenu;
import com.xh.acldstu.widget.MyRelativeLayout;
import com.xh.acldstu.widget.footer.SwipRecyclerView;

public class WrongTiKuActivity_ViewBinding implements Unbinder {
  private WrongTiKuActivity target;

  /**
   * These ten View fields each hold a view given a click listener, and each pairs with one
   * setOnClickListener(null) call in unbind; a new clickable view needs both a field here and a
   * matching release there.
   */
  private View slideButtonView;

  private View maskView;

  private View submitView;

  private View submitSumView;

  private View llSubmitView;

  private View timeSortView;

  private View filterChooseView;

  private View backView;

  private View backLeftView;

  private View deleteIconView;

  public WrongTiKuActivity_ViewBinding(WrongTiKuActivity target) {
    // this(...) must come first in Java, so the binding completes before this constructor's trace
    // entry mark is recorded.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(1271);
    AppMethodBeat.o(1271);
  }

  public WrongTiKuActivity_ViewBinding(final WrongTiKuActivity target, View source) {
    AppMethodBeat.i(1307);
    this.target = target;

    target.mSlideMenu = Utils.findRequiredViewAsType(source, R.id.slidemenu, "field 'mSlideMenu'", AbiSlideMenu.class);
    target.rlWorngHead = Utils.findRequiredViewAsType(source, R.id.rl_wrong_head, "field 'rlWorngHead'", RelativeLayout.class);
    target.bookListName = Utils.findRequiredViewAsType(source, R.id.bookListName, "field 'bookListName'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once as a plain View, cast with
    // castView for the typed field, and kept raw for unbinding; castView throws if the view is not
    // of the requested class.
    view = Utils.findRequiredView(source, R.id.slideButton, "field 'slideButton' and method 'slideIsChecked'");
    target.slideButton = Utils.castView(view, R.id.slideButton, "field 'slideButton'", ImageView.class);
    slideButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(1281);
        target.slideIsChecked();
        AppMethodBeat.o(1281);
      }
    });
    target.myRelativeLayout = Utils.findRequiredViewAsType(source, R.id.slidemenu_content, "field 'myRelativeLayout'", MyRelativeLayout.class);
    target.bookListCount = Utils.findRequiredViewAsType(source, R.id.bookListCount, "field 'bookListCount'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.fragment_tiku_rv, "field 'rvList'", RecyclerView.class);
    target.layoutNullContent = Utils.findRequiredViewAsType(source, R.id.layout_null_content, "field 'layoutNullContent'", LinearLayout.class);
    // mask is stored as a plain View, so no cast is made; its clicks pass the view to
    // onViewClicked, which it shares with timeSort and filterChoose and must tell them apart by
    // that argument.
    view = Utils.findRequiredView(source, R.id.mask, "field 'mask' and method 'onViewClicked'");
    target.mask = view;
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(1248);
        target.onViewClicked(v);
        AppMethodBeat.o(1248);
      }
    });
    // The submit id comes from the com.xh.acldlib resource class rather than this app's R, as does
    // the back id bound further down.
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.submit, "field 'submit' and method 'onLeftItemClicked'");
    target.submit = Utils.castView(view, com.xh.acldlib.R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(1251);
        target.onLeftItemClicked(v);
        AppMethodBeat.o(1251);
      }
    });
    // submitSum, like submit, llSubmit, the acldlib back view and iv_iconDelete, forwards to
    // onLeftItemClicked(v), so that handler has to distinguish five sources by the view passed in.
    view = Utils.findRequiredView(source, R.id.submitSum, "field 'submitSum' and method 'onLeftItemClicked'");
    target.submitSum = Utils.castView(view, R.id.submitSum, "field 'submitSum'", TextView.class);
    submitSumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(1267);
        target.onLeftItemClicked(v);
        AppMethodBeat.o(1267);
      }
    });
    target.tvLimitName = Utils.findRequiredViewAsType(source, R.id.tv_limitName, "field 'tvLimitName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_submit, "field 'llSubmit' and method 'onLeftItemClicked'");
    target.llSubmit = Utils.castView(view, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
    llSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(1257);
        target.onLeftItemClicked(v);
        AppMethodBeat.o(1257);
      }
    });
    target.recyclerHeadView = Utils.findRequiredViewAsType(source, R.id.recyclerHeadView, "field 'recyclerHeadView'", SwipRecyclerView.class);
    target.recyclerMainView = Utils.findRequiredViewAsType(source, R.id.recyclerMainView, "field 'recyclerMainView'", SwipRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.timeSort, "field 'tvTimeSort' and method 'onViewClicked'");
    target.tvTimeSort = Utils.castView(view, R.id.timeSort, "field 'tvTimeSort'", TextView.class);
    timeSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(1291);
        target.onViewClicked(v);
        AppMethodBeat.o(1291);
      }
    });
    target.subscript = Utils.findRequiredViewAsType(source, R.id.subscript, "field 'subscript'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.filterChoose, "field 'filterChoose' and method 'onViewClicked'");
    target.filterChoose = Utils.castView(view, R.id.filterChoose, "field 'filterChoose'", TextView.class);
    filterChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(1316);
        target.onViewClicked(v);
        AppMethodBeat.o(1316);
      }
    });
    // Unlike the other onViewClicked bindings this one calls the no-argument overload, so the
    // handler gets no view; the id is a literal number instead of an R constant.
    view = Utils.findRequiredView(source, 2131362489, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(1261);
        target.onViewClicked();
        AppMethodBeat.o(1261);
      }
    });
    view = Utils.findRequiredView(source, com.xh.acldlib.R.id.back, "method 'onLeftItemClicked'");
    backLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(1263);
        target.onLeftItemClicked(v);
        AppMethodBeat.o(1263);
      }
    });
    // iv_iconDelete gets only a listener and no activity field, so the activity can reach this
    // view only through the clicked view handed to onLeftItemClicked.
    view = Utils.findRequiredView(source, R.id.iv_iconDelete, "method 'onLeftItemClicked'");
    deleteIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(1264);
        target.onLeftItemClicked(v);
        AppMethodBeat.o(1264);
      }
    });
    AppMethodBeat.o(1307);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(1314);
    WrongTiKuActivity target = this.target;
    // A second unbind finds target null and throws; the exit mark is recorded first so the trace
    // stays paired.
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(1314);
      throw illegalStateException;
    }
    this.target = null;

    // Nulling the fields drops the activity's references to the view hierarchy; activity code that
    // reads them after unbind sees null.
    target.mSlideMenu = null;
    target.rlWorngHead = null;
    target.bookListName = null;
    target.slideButton = null;
    target.myRelativeLayout = null;
    target.bookListCount = null;
    target.rvList = null;
    target.layoutNullContent = null;
    target.mask = null;
    target.submit = null;
    target.submitSum = null;
    target.tvLimitName = null;
    target.llSubmit = null;
    target.recyclerHeadView = null;
    target.recyclerMainView = null;
    target.tvTimeSort = null;
    target.subscript = null;
    target.filterChoose = null;

    // Each listener is an anonymous class capturing target, so removing it stops the views from
    // keeping the activity reachable once the binding is cleared.
    slideButtonView.setOnClickListener(null);
    slideButtonView = null;
    maskView.setOnClickListener(null);
    maskView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    submitSumView.setOnClickListener(null);
    submitSumView = null;
    llSubmitView.setOnClickListener(null);
    llSubmitView = null;
    timeSortView.setOnClickListener(null);
    timeSortView = null;
    filterChooseView.setOnClickListener(null);
    filterChooseView = null;
    backView.setOnClickListener(null);
    backView = null;
    backLeftView.setOnClickListener(null);
    backLeftView = null;
    deleteIconView.setOnClickListener(null);
    deleteIconView = null;

    AppMethodBeat.o(1314);
  }
}
