/*
 * Connects UserInfoActivity's fields and click handling to the views of its layout. bind looks up
 * each view by id, casts it to the field's type and stores it in the activity. It also routes
 * clicks on the back area and the school row to the activity's onClick. unbind sets the same
 * fields back to null so the activity no longer holds those views.
 */
package com.xh.acldstu.module.minefragment.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.acldstu.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is not in the layout, so
    // every id used here must exist in the layout in use.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.layout_back, "field 'layoutBack' and method 'onClick'");
    target.layoutBack = finder.castView(view, R.id.layout_back, "field 'layoutBack'");
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_avatar, "field 'myAvatar'");
    target.myAvatar = finder.castView(view, R.id.my_avatar, "field 'myAvatar'");
    view = finder.findRequiredView(source, R.id.tv_userName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_userName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'tvSchoolName'");
    target.tvSchoolName = finder.castView(view, R.id.tv_school_name, "field 'tvSchoolName'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.tv_className, "field 'tvClassName'");
    target.tvClassName = finder.castView(view, R.id.tv_className, "field 'tvClassName'");
    view = finder.findRequiredView(source, R.id.tv_school_year, "field 'tvSchoolYear'");
    target.tvSchoolYear = finder.castView(view, R.id.tv_school_year, "field 'tvSchoolYear'");
    view = finder.findRequiredView(source, R.id.iv_school_unfold, "field 'ivSchoolUnfold'");
    target.ivSchoolUnfold = finder.castView(view, R.id.iv_school_unfold, "field 'ivSchoolUnfold'");
    view = finder.findRequiredView(source, R.id.recycler_view_school, "field 'recyclerViewSchool'");
    target.recyclerViewSchool = finder.castView(view, R.id.recycler_view_school, "field 'recyclerViewSchool'");
    // This row gets a click handler only. It has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.layout_school_item, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is cleared here. A newly bound field needs a matching line in both
    // methods.
    target.ivBack = null;
    target.layoutBack = null;
    target.myAvatar = null;
    target.tvUserName = null;
    target.tvSchoolName = null;
    target.tvGrade = null;
    target.tvClassName = null;
    target.tvSchoolYear = null;
    target.ivSchoolUnfold = null;
    target.recyclerViewSchool = null;
  }
}
