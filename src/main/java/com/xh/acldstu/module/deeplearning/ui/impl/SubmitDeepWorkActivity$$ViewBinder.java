/*
 * Binds the submit screen's title, list and upload views into the activity's fields and sends taps
 * on the upload button and the close icon to onViewClicked. bind must run before the activity uses
 * these fields. unbind nulls the three fields again.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.acldstu.R;

public class SubmitDeepWorkActivity$$ViewBinder<T extends SubmitDeepWorkActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
        target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
        // The upload view gets both a field and a listener. The shared handler tells it apart from
        // the close icon by view id.
        view = finder.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
        target.tvUpload = finder.castView(view, R.id.tv_upload, "field 'tvUpload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The close icon gets only a listener and no field, which is why unbind does not clear it.
        view = finder.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing tvUpload is why showUpload checks it for null before use.
        target.tvTitle = null;
        target.rvContent = null;
        target.tvUpload = null;
    }
}
