/*
 * Connects a SelectGradeDialog to its inflated layout: bind looks up the confirm, cancel and two
 * list views by id, stores them in the dialog's fields and routes both button clicks to the
 * dialog's onClick; unbind clears those fields again.
 */
package com.xh.acldstu.widget.dialogs;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.acldstu.R;

public class SelectGradeDialog$$ViewBinder<T extends SelectGradeDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so the layout must
    // contain all four views.
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    // The debouncing listener filters rapid repeated taps before calling onClick, so a double tap
    // on confirm is not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rcGradeList = finder.castView(finder.findRequiredView(source, R.id.grade_list, "field 'rcGradeList'"), R.id.grade_list, "field 'rcGradeList'");
    target.rvJiaocaiList = finder.castView(finder.findRequiredView(source, R.id.jiaocai_list, "field 'rvJiaocaiList'"), R.id.jiaocai_list, "field 'rvJiaocaiList'");
  }

  @Override
  public void unbind(T target) {
    target.confirm = null;
    target.cancel = null;
    target.rcGradeList = null;
    target.rvJiaocaiList = null;
  }
}
