/*
 * Feeds a fragment pager for revising a work, creating a ReviseWorkFragmentV4 for each page from
 * the work id, the student work id and the resource bean the base adapter holds for that position.
 * Unlike the do and proofread pagers, it passes no match-case flag.
 */
package com.xh.acldstu.module.work.v4.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.adapter.BaseWorkPagerAdapter;
import com.xh.acldstu.module.work.v4.ui.impl.ReviseWorkFragmentV4;

import java.util.List;

/**
 * <b>功能描述：</b>订正作业pager adapter
 */
public class ReviseWorkPagerAdapterV4 extends BaseWorkPagerAdapter {
    /** 作业ID */
    private String workId;
    private String studentWorkId;

    public ReviseWorkPagerAdapterV4(FragmentManager fm, String workId, String studentWorkId, List<ResourceBean> data) {
        super(fm, data);
        this.workId = workId;
        this.studentWorkId = studentWorkId;
    }

    @Override
    public Fragment getItem(int position) {
        return ReviseWorkFragmentV4.newInstance(workId, studentWorkId, getItemBeanByPosition(position));
    }
}
