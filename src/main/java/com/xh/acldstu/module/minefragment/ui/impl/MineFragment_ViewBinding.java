/*
 * Binds a MineFragment's view fields to views found in a root layout, sends clicks on three rows
 * to the fragment's onClick, and later undoes all of it in unbind. The constructor runs once per
 * binding. It looks up every view by id and casts it to its field's type. unbind clears the
 * fragment fields and detaches the listeners. A second unbind throws, because the cleared target
 * is how this object knows it has already been unbound. Each method is wrapped in
 * AppMethodBeat.i/o calls with a fixed number, so tracing can pair its entry and exit.
 */
package com.xh.acldstu.module.minefragment.ui.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.CircleImageView;
import com.pribelio.component.base.widget.flowlayout.FlowLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private MineFragment target;

  /**
   * Kept here as well as in the fragment field, so unbind can still reach the view to remove its
   * listener after it has nulled that field.
   */
  private View rvSetViewRef;

  private View rvAboutViewRef;

  private View rlLogoutViewRef;

  /**
   * Every lookup from source is required, so a missing id or a view of the wrong class stops
   * construction with an exception whose message names the field.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    AppMethodBeat.i(4743);
    this.target = target;

    View view;
    target.moreMyAvatar = Utils.findRequiredViewAsType(source, R.id.more_my_avatar, "field 'moreMyAvatar'", CircleImageView.class);
    target.tvMyName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
    target.flowClassView = Utils.findRequiredViewAsType(source, R.id.flowClassView, "field 'flowClassView'", FlowLayout.class);
    target.tvMySchoolName = Utils.findRequiredViewAsType(source, R.id.tv_my_school_name, "field 'tvMySchoolName'", TextView.class);
    target.tvMySchooxt = Utils.findRequiredViewAsType(source, R.id.tv_my_schooxt, "field 'tvMySchooxt'", TextView.class);
    target.setTitle = Utils.findRequiredViewAsType(source, R.id.set_title, "field 'setTitle'", TextView.class);
    target.ivAboutBg = Utils.findRequiredViewAsType(source, R.id.iv_about_bg, "field 'ivAboutBg'", ImageView.class);
    target.aboutTitle = Utils.findRequiredViewAsType(source, R.id.about_title, "field 'aboutTitle'", TextView.class);
    target.moreContentLayout = Utils.findRequiredViewAsType(source, R.id.more_content_layout, "field 'moreContentLayout'", LinearLayout.class);
    target.rvUserInfo = Utils.findRequiredViewAsType(source, R.id.rv_user_info, "field 'rvUserInfo'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // Looked up once as a plain View, so the same object is cast into the field, kept in
    // rvSetViewRef and given the listener.
    view = Utils.findRequiredView(source, R.id.rv_set, "field 'rvSet' and method 'onClick'");
    target.rvSet = Utils.castView(view, R.id.rv_set, "field 'rvSet'", RelativeLayout.class);
    rvSetViewRef = view;
    // The debouncing listener calls doClick for a tap but drops further taps that arrive straight
    // after it, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(4732);
        // All three rows call the same target.onClick, so that method has to tell them apart by
        // the view it is given.
        target.onClick(p0);
        AppMethodBeat.o(4732);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_about, "field 'rvAbout' and method 'onClick'");
    target.rvAbout = Utils.castView(view, R.id.rv_about, "field 'rvAbout'", RelativeLayout.class);
    rvAboutViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(4878);
        target.onClick(p0);
        AppMethodBeat.o(4878);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLogout, "field 'rlLogout' and method 'onClick'");
    target.rlLogout = Utils.castView(view, R.id.rlLogout, "field 'rlLogout'", RelativeLayout.class);
    rlLogoutViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(4738);
        target.onClick(p0);
        AppMethodBeat.o(4738);
      }
    });
    target.bntOcrProof = Utils.findRequiredViewAsType(source, R.id.bnt_ocr_proof, "field 'bntOcrProof'", Button.class);
    AppMethodBeat.o(4743);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(4749);
    MineFragment target = this.target;
    // A null target means unbind already ran; the trace exit is recorded before the throw so the
    // entry and exit stay paired.
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(4749);
      throw illegalStateException;
    }
    // The target is cleared before the fields, so a later call takes the exception path above.
    this.target = null;

    target.moreMyAvatar = null;
    target.tvMyName = null;
    target.flowClassView = null;
    target.tvMySchoolName = null;
    target.tvMySchooxt = null;
    target.setTitle = null;
    target.ivAboutBg = null;
    target.aboutTitle = null;
    target.moreContentLayout = null;
    target.rvUserInfo = null;
    target.imageView = null;
    target.rvSet = null;
    target.rvAbout = null;
    target.rlLogout = null;
    target.bntOcrProof = null;

    // Removing the listeners drops the views' reference to these listeners, which hold the
    // fragment, after the fragment's own fields are already null.
    rvSetViewRef.setOnClickListener(null);
    rvSetViewRef = null;
    rvAboutViewRef.setOnClickListener(null);
    rvAboutViewRef = null;
    rlLogoutViewRef.setOnClickListener(null);
    rlLogoutViewRef = null;
    AppMethodBeat.o(4749);
  }
}
