/*
 * Pager adapter for answering a deep-learning work. Each page is a new DoDeepWorkFragment built
 * from the student work id, the resource bean that the base adapter holds at that position, and
 * the case-matching flag for automatic proofreading, which is the same for every page.
 */
package com.xh.acldstu.module.deeplearning.adapter;

import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.acldstu.module.deeplearning.ui.impl.DoDeepWorkFragment;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.adapter.BaseWorkPagerAdapter;

import java.util.List;

public class DoDeepWorkPagerAdapter extends BaseWorkPagerAdapter {

    @Nullable
    private String studentWorkId;

    private final boolean isAutoProofreadMatchCase;

    public DoDeepWorkPagerAdapter(FragmentManager fm, @Nullable String studentWorkId, @Nullable List<ResourceBean> resourceBeanList, boolean isAutoProofreadMatchCase) {
        super(fm, resourceBeanList);
        this.studentWorkId = studentWorkId;
        this.isAutoProofreadMatchCase = isAutoProofreadMatchCase;
    }

    @Override
    public Fragment getItem(int position) {
        return DoDeepWorkFragment.newInstance(studentWorkId, getItemBeanByPosition(position), isAutoProofreadMatchCase);
    }
}
