/*
 * Binds the readme screen's views by id onto the activity's fields and routes header-back clicks
 * to onViewClicked through a debouncing listener. unbind reverses this by clearing the fields and
 * the listener, and it may run only once.
 */
package com.xh.acldstu.module.other.ui.impl;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xh.acldstu.R;

public class ReadmeActivity_ViewBinding implements Unbinder {
    private ReadmeActivity target;

    private View headerBackView;

    public ReadmeActivity_ViewBinding(ReadmeActivity target) {
        // The window's decor view is used as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    public ReadmeActivity_ViewBinding(final ReadmeActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error raised when the id is not found in the
        // layout.
        view = Utils.findRequiredView(source, R.id.header_back, "field 'headerBack' and method 'onViewClicked'");
        target.headerBack = Utils.castView(view, R.id.header_back, "field 'headerBack'", ImageView.class);
        // The view is kept so unbind can detach its click listener later.
        headerBackView = view;
        // The debouncing listener ignores clicks that arrive right after a previous click has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    @Override
    public void unbind() {
        ReadmeActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerBack = null;
        target.tvTitle = null;
        target.rlToolbar = null;
        target.webview = null;

        // Removing the listener drops the reference its inner class holds to the activity.
        headerBackView.setOnClickListener(null);
        headerBackView = null;
    }
}
