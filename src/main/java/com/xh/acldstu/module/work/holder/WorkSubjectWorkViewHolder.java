/*
 * List holder for a WorkList item. Its view lookup, custom binding and value binding steps all
 * have empty bodies, so binding leaves the row's view unchanged.
 */
package com.xh.acldstu.module.work.holder;

import android.view.View;

import com.xh.acldstu.base.BaseRecyclerViewHolderOld;
import com.xh.acldstu.base.OnListItemClickListener;
import com.xh.acldstu.bean.WorkList;

public class WorkSubjectWorkViewHolder extends BaseRecyclerViewHolderOld {

  @Override
  protected void bindView(View itemView) {
  }

  @Override
  protected void bindCustomView(View itemView, int layoutIndex) {
  }

  public WorkSubjectWorkViewHolder(View itemView, int layoutIndex, OnListItemClickListener onListItemClickListener) {
    // The click listener is passed to the base class; this holder does nothing else with it.
    super(itemView, layoutIndex, onListItemClickListener);
  }

  @Override
  public void setValue(int position, Object value) {
    // The untyped value is cast to WorkList, so any other type throws ClassCastException here.
    setValue(position, (WorkList) value);
  }

  public void setValue(int position, WorkList list) {

  }

}
