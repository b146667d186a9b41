/*
 * Feeds a fragment pager for doing a work. Each page is a new DoWorkFragmentV4 built from the
 * student work id, the resource bean the base adapter holds at that position, and the match-case
 * flag fixed at construction.
 */
package com.xh.acldstu.module.work.v4.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.adapter.BaseWorkPagerAdapter;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkFragmentV4;

import java.util.List;

/**
 * <b>功能描述：</b>做作业pager adapter
 */
public class DoWorkPagerAdapterV4 extends BaseWorkPagerAdapter {
    /** 作业ID */
    private String studentWorkId;
    private final boolean isAutoProofreadMatchCase;


    public DoWorkPagerAdapterV4(FragmentManager fm, String studentWorkId, List<ResourceBean> data, boolean isAutoProofreadMatchCase) {
        super(fm, data);
        this.studentWorkId = studentWorkId;
        this.isAutoProofreadMatchCase = isAutoProofreadMatchCase;
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a new fragment on each call; the base adapter's getItemBeanByPosition supplies the
        // page's bean.
        return DoWorkFragmentV4.newInstance(studentWorkId, getItemBeanByPosition(position), isAutoProofreadMatchCase);
    }
}
