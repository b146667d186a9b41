/*
 * Wires the four views a KnowledgeDetailActivity uses: bind looks each one up in source by
 * resource id, casts it to the field's type and stores it on the target, and unbind clears the
 * same four fields. bind must run before the activity touches these fields, and unbind once it no
 * longer uses them.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.xh.acldstu.R;
import com.xh.acldstu.module.deeplearning.widget.CommonToolbar;

public class KnowledgeDetailActivity$$ViewBinder<T extends KnowledgeDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from source, and castView fails when the
        // view is not of the field's type; the quoted text names the field in that failure
        // message.
        target.flTab = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.flTab, "field 'flTab'"), R.id.flTab, "field 'flTab'");
        target.rvRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'rvRecyclerView'"), R.id.recycler_view, "field 'rvRecyclerView'");
        target.ctbToolBar = (CommonToolbar) finder.castView((View) finder.findRequiredView(source, R.id.tool_bar, "field 'ctbToolBar'"), R.id.tool_bar, "field 'ctbToolBar'");
        target.btnPointPritice = (Button) finder.castView((View) finder.findRequiredView(source, R.id.point_pritice, "field 'btnPointPritice'"), R.id.point_pritice, "field 'btnPointPritice'");
    }

    @Override
    public void unbind(T target) {
        target.flTab = null;
        target.rvRecyclerView = null;
        target.ctbToolBar = null;
        target.btnPointPritice = null;
    }
}
