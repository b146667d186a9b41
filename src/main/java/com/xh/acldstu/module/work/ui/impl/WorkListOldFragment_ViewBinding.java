/*
 * Assigns the five views WorkListOldFragment reads from its layout and clears them again on
 * unbind. No listeners are set here; the fragment attaches its own click and page listeners in
 * initView and initSearch once binding is done.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.NoScrollViewPager;

public class WorkListOldFragment_ViewBinding implements Unbinder {
    private WorkListOldFragment target;

    /**
     * Each lookup throws IllegalStateException if its id is absent under source or the view is not
     * of the given class. A layout missing any of these ids therefore fails at bind time, leaving
     * only the earlier fields set.
     */
    public WorkListOldFragment_ViewBinding(WorkListOldFragment target, View source) {
        AppMethodBeat.i(3860);
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.vpPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'vpPager'", NoScrollViewPager.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mErrorBook = Utils.findRequiredViewAsType(source, R.id.errorBook, "field 'mErrorBook'", ImageView.class);
        AppMethodBeat.o(3860);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(3864);
        WorkListOldFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            AppMethodBeat.o(3864);
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
        target.vpPager = null;
        target.llSearch = null;
        target.mAppBarLayout = null;
        target.mErrorBook = null;
        AppMethodBeat.o(3864);
    }
}
