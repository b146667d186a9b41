/*
 * Binds the activity's PhotoView to contentIv by view id, using the window's decor view as the
 * root unless another root view is given.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xh.acldlib.image.photoview.PhotoView;
import com.xh.acldstu.R;

public class ShowQuestionImgNewActivity_ViewBinding implements Unbinder {
  @UiThread
  public ShowQuestionImgNewActivity_ViewBinding(ShowQuestionImgNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowQuestionImgNewActivity_ViewBinding(ShowQuestionImgNewActivity target, View source) {
    this.target = target;

    target.contentIv = Utils.findRequiredViewAsType(source, R.id.activity_show_question_img_content_iv, "field 'contentIv'", PhotoView.class);
  }

  @Override
  public void unbind() {
    final ShowQuestionImgNewActivity target = this.target;
    // After the first unbind, target is null, so calling unbind again throws rather than clearing
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentIv = null;
  }

  private ShowQuestionImgNewActivity target;
}
