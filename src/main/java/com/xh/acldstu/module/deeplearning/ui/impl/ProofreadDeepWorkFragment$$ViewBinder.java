/*
 * Binds the question fragment's number, title, countdown and question views by ID as required
 * views, casting each to its field type. unbind nulls all four fields.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xh.acldstu.R;
import com.xh.countdownlib.view.CountdownView;
import com.xh.questiontype.QTQuestionView;

public class ProofreadDeepWorkFragment$$ViewBinder<T extends ProofreadDeepWorkFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder,final T target,Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.countdown_view, "field 'countdownView'");
    target.countdownView = finder.castView(view, R.id.countdown_view, "field 'countdownView'");
    view = finder.findRequiredView(source, R.id.qt_content, "field 'qtContent'");
    target.qtContent = finder.castView(view, R.id.qt_content, "field 'qtContent'");
  }

  /**
   * After this, code that reads these fields must handle null. For example, onSaveData then sends
   * null.
   */
  @Override public void unbind(T target) {
    target.tvNum = null;
    target.tvTitle = null;
    target.countdownView = null;
    target.qtContent = null;
  }
}
