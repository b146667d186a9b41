/*
 * Builds one ReviseWorkFragment per page for correcting questions, from the work id, the student
 * work id and the entry at that position. The list, page count and id lookups come from
 * BaseWorkPagerAdapter.
 */
package com.xh.acldstu.module.work.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.ui.impl.ReviseWorkFragment;

import java.util.List;

/**
 * 类描述：订正作业的试题填充器
 */
public class ReviseWorkPagerAdapter extends BaseWorkPagerAdapter {
    private String workId;
    private String studentWorkId;


    public ReviseWorkPagerAdapter(FragmentManager fm, String workId, String studentWorkId, List<ResourceBean> mBeen) {
        super(fm, mBeen);
        this.workId = workId;
        this.studentWorkId = studentWorkId;
    }

    /**
     * Unlike the answering and marked-work pagers, this one passes the work id and no
     * auto-proofread flag.
     */
    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(2504);
        ReviseWorkFragment fragment = ReviseWorkFragment.newInstance(workId, studentWorkId, getItemBeanByPosition(position));
        AppMethodBeat.o(2504);
        return fragment;
    }

}
