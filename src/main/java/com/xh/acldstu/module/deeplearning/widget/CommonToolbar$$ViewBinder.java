/*
 * Assigns CommonToolbar's four view fields by looking up child views by id in the source, and
 * clears them again on unbind. Each lookup is required, so any layout the toolbar inflates must
 * contain views with the ids left, right, title and root.
 */
package com.xh.acldstu.module.deeplearning.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xh.acldstu.R;

public class CommonToolbar$$ViewBinder<T extends CommonToolbar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.left = (ImageView) finder.castView(view = (View) finder.findRequiredView(source, R.id.left, "field 'left'"), R.id.left, "field 'left'");
    target.right = (ImageView) finder.castView(view = (View) finder.findRequiredView(source, R.id.right, "field 'right'"), R.id.right, "field 'right'");
    target.title = (TextView) finder.castView(view = (View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    // The view with id root is stored in the field named frameLayout, which the toolbar's
    // background setters act on.
    target.frameLayout = (FrameLayout) finder.castView(view = (View) finder.findRequiredView(source, R.id.root, "field 'frameLayout'"), R.id.root, "field 'frameLayout'");
  }

  @Override public void unbind(T target) {
    target.left = null;
    target.right = null;
    target.title = null;
    target.frameLayout = null;
  }
}
