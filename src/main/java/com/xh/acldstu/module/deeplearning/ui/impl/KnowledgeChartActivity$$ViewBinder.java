/*
 * Connects a KnowledgeChartActivity to its layout. bind looks up six required views by id and
 * stores each in the matching field. It gives the back, practise and book-version views debounced
 * listeners that all call the activity's single onClick, which tells them apart by view id. unbind
 * nulls the six fields.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.acldstu.R;

public class KnowledgeChartActivity$$ViewBinder<T extends KnowledgeChartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llRadar, "field 'llRadar'");
    target.llRadar = finder.castView(view, R.id.llRadar, "field 'llRadar'");
    // Views that also get a click handler are described with both the field and the method, so the
    // error for a missing view names both.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rvRadarView and tvLookDetail are only stored, and neither gets a listener here.
    view = finder.findRequiredView(source, R.id.radar_view, "field 'rvRadarView'");
    target.rvRadarView = finder.castView(view, R.id.radar_view, "field 'rvRadarView'");
    view = finder.findRequiredView(source, R.id.practise, "field 'practise' and method 'onClick'");
    target.practise = finder.castView(view, R.id.practise, "field 'practise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.look_detail, "field 'tvLookDetail'");
    target.tvLookDetail = finder.castView(view, R.id.look_detail, "field 'tvLookDetail'");
    view = finder.findRequiredView(source, R.id.book_version, "field 'tvBookVersion' and method 'onClick'");
    target.tvBookVersion = finder.castView(view, R.id.book_version, "field 'tvBookVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind does not remove the click listeners; it only drops the field references.
   */
  @Override
  public void unbind(T target) {
    target.llRadar = null;
    target.back = null;
    target.rvRadarView = null;
    target.practise = null;
    target.tvLookDetail = null;
    target.tvBookVersion = null;
  }
}
