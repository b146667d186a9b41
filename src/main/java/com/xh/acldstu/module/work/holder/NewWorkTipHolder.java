/*
 * Plain holder that wraps the given view; it looks up no child views and binds no data.
 */
package com.xh.acldstu.module.work.holder;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 新作业提示条
 */
public class NewWorkTipHolder extends BaseViewHolder {

  public NewWorkTipHolder(View view) {
    super(view);
  }
}
