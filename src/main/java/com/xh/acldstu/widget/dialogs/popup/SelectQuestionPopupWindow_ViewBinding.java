/*
 * Fills the popup's three bound fields from the source view and clears them on unbind.
 * findRequiredViewAsType throws when a view is missing or has another type, naming the field in
 * its message. unbind works once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.xh.acldstu.widget.dialogs.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xh.acldlib.liftview.TakeLiftRecyclerView;
import com.xh.acldstu.R;

public class SelectQuestionPopupWindow_ViewBinding implements Unbinder {
  private SelectQuestionPopupWindow target;

  public SelectQuestionPopupWindow_ViewBinding(SelectQuestionPopupWindow target, View source) {
    this.target = target;

    target.questionIndex = Utils.findRequiredViewAsType(source, R.id.question_index, "field 'questionIndex'", TakeLiftRecyclerView.class);
    target.help = Utils.findRequiredViewAsType(source, R.id.help, "field 'help'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectQuestionPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any repeated call.
    this.target = null;

    target.questionIndex = null;
    target.help = null;
    target.arrow = null;
  }
}
