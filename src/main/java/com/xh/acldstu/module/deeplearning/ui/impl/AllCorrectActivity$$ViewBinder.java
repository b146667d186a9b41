/*
 * Connects the all-correct screen's views to an AllCorrectActivity target. bind looks up each
 * required view by id in the source and casts it into the matching target field. For four of those
 * views it also attaches a click listener that forwards to target.onClick. unbind clears the same
 * seven fields, so it must run after the target has stopped using them, and bind must run before
 * the target reads any of them.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.acldstu.R;

public class AllCorrectActivity$$ViewBinder<T extends com.xh.acldstu.module.deeplearning.ui.impl.AllCorrectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent from the layout, and the description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.correct_count, "field 'tvCorrectCount'");
    target.tvCorrectCount = finder.castView(view, R.id.correct_count, "field 'tvCorrectCount'");
    view = finder.findRequiredView(source, R.id.incorrect_count, "field 'tvIncorrectCount'");
    target.tvIncorrectCount = finder.castView(view, R.id.incorrect_count, "field 'tvIncorrectCount'");
    // One view serves as both the field and the click source, so its description names the field
    // and the handler method.
    view = finder.findRequiredView(source, R.id.do_work_result, "field 'flDoWorkResult' and method 'onClick'");
    target.flDoWorkResult = finder.castView(view, R.id.do_work_result, "field 'flDoWorkResult'");
    // DebouncingOnClickListener filters out repeated taps, so a quick double tap reaches onClick
    // once; all four clickable views share target.onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.point_pritice, "field 'btnPointPritice' and method 'onClick'");
    target.btnPointPritice = finder.castView(view, R.id.point_pritice, "field 'btnPointPritice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.knowledge_chart, "field 'flKnowledgeChart' and method 'onClick'");
    target.flKnowledgeChart = finder.castView(view, R.id.knowledge_chart, "field 'flKnowledgeChart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Dropping the references lets the views be released once the target's layout is torn down.
   */
  @Override public void unbind(T target) {
    target.llContent = null;
    target.tvCorrectCount = null;
    target.tvIncorrectCount = null;
    target.flDoWorkResult = null;
    target.close = null;
    target.btnPointPritice = null;
    target.flKnowledgeChart = null;
  }
}
