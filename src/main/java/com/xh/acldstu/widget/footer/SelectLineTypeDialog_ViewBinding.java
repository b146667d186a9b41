/*
 * Binds SelectLineTypeDialog's two views: the constructor looks each up by id in the inflated
 * content and assigns it to the target's field, failing if either is absent or of another type.
 */
package com.xh.acldstu.widget.footer;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xh.acldstu.R;

public class SelectLineTypeDialog_ViewBinding implements Unbinder {
  private SelectLineTypeDialog target;

  public SelectLineTypeDialog_ViewBinding(SelectLineTypeDialog target, View source) {
    this.target = target;

    target.recyclerViewList = Utils.findRequiredViewAsType(source, R.id.recyclerList, "field 'recyclerViewList'", SwipRecyclerView.class);
    target.llBackgroundView = Utils.findRequiredViewAsType(source, R.id.ll_backgroundView, "field 'llBackgroundView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectLineTypeDialog target = this.target;
    // A second unbind throws, because the first one nulled target; clearing the fields drops the
    // dialog's view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewList = null;
    target.llBackgroundView = null;
  }
}
