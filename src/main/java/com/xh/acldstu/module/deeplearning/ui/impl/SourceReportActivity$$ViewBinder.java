/*
 * Binds the report screen's layout views into the activity's fields and sends four of them to the
 * activity's single click handler. bind must run before the activity touches any field. It looks
 * each view up by id, casts it to the field's type and assigns it. unbind later sets every one of
 * those fields back to null.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.acldstu.R;

/**
 * The type bound T is the report activity or a subclass, so every field assignment below reaches
 * package-visible fields on that activity.
 */
public class SourceReportActivity$$ViewBinder<T extends SourceReportActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, so each setOnClickListener call must directly
        // follow the lookup of its own view.
        View view;
        // findRequiredView fails if the layout lacks this id, and the quoted text names the field
        // in that error. So every id here must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
        target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
        view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
        target.close = finder.castView(view, R.id.close, "field 'close'");
        // The debouncing listener drops a repeated tap that arrives before the previous one has
        // been handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four clickable views share this one onClick, which tells them apart by view
                // id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.again, "field 'again' and method 'onClick'");
        target.again = finder.castView(view, R.id.again, "field 'again'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.result_tip, "field 'tvResultTip'");
        target.tvResultTip = finder.castView(view, R.id.result_tip, "field 'tvResultTip'");
        view = finder.findRequiredView(source, R.id.other_count, "field 'tvOtherCount'");
        target.tvOtherCount = finder.castView(view, R.id.other_count, "field 'tvOtherCount'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
        view = finder.findRequiredView(source, R.id.points, "field 'points'");
        target.points = finder.castView(view, R.id.points, "field 'points'");
        // This view carries both a field and a click listener, which is why the description names
        // both.
        view = finder.findRequiredView(source, R.id.knowledge_chart, "field 'flKnowledgeChart' and method 'onClick'");
        target.flKnowledgeChart = finder.castView(view, R.id.knowledge_chart, "field 'flKnowledgeChart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.do_result, "field 'flDoResult' and method 'onClick'");
        target.flDoResult = finder.castView(view, R.id.do_result, "field 'flDoResult'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id and field are spelled as they stand in the layout and activity, so a rename must
        // change both places together.
        view = finder.findRequiredView(source, R.id.knoeledge_count, "field 'tvKnoeledgeCount'");
        target.tvKnoeledgeCount = finder.castView(view, R.id.knoeledge_count, "field 'tvKnoeledgeCount'");
        view = finder.findRequiredView(source, R.id.weak_point_tip, "field 'tvWeakPointTip'");
        target.tvWeakPointTip = finder.castView(view, R.id.weak_point_tip, "field 'tvWeakPointTip'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. The click listeners stay attached to the views, which still
        // point at the activity.
        target.llContent = null;
        target.close = null;
        target.again = null;
        target.tvResultTip = null;
        target.tvOtherCount = null;
        target.container = null;
        target.points = null;
        target.flKnowledgeChart = null;
        target.flDoResult = null;
        target.tvKnoeledgeCount = null;
        target.tvWeakPointTip = null;
    }
}
