/*
 * Wires WrongBookAct's annotated view fields to views found in the given source by resource id. It
 * also routes clicks on the close icon to the activity's onClick, through a listener that ignores
 * rapid repeat taps. unbind only clears the two view fields.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.acldstu.R;

public class WrongBookAct$$ViewBinder<T extends WrongBookAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no view with this id exists, so the layout must contain both
    // srlRefresh and rlvContent.
    target.srlRefresh = (SwipeRefreshLayout) finder.castView(view = (View) finder.findRequiredView(source, R.id.srlRefresh, "field 'srlRefresh'"), R.id.srlRefresh, "field 'srlRefresh'");
    target.rlvContent = (RecyclerView) finder.castView(view = (View) finder.findRequiredView(source, R.id.rlvContent, "field 'rlvContent'"), R.id.rlvContent, "field 'rlvContent'");
    view = (View) finder.findRequiredView(source, R.id.ivClose, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.srlRefresh = null;
    target.rlvContent = null;
  }
}
