/*
 * Builds one DoWorkFragment per page for answering questions. Each fragment gets the student work
 * id, the entry at that position (null when out of range) and the auto-proofread flag, while the
 * list, page count and id lookups come from BaseWorkPagerAdapter.
 */
package com.xh.acldstu.module.work.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.ui.impl.DoWorkFragment;

import java.util.List;

/**
 * 类描述：做作业的试题填充器
 */
public class DoWorkPagerAdapter extends BaseWorkPagerAdapter {
    private String studentWorkId;
    /** student work is openAutoProofreadMatchCase */
    private final boolean isAutoProofreadMatchCase;
    public DoWorkPagerAdapter(FragmentManager fm, String studentWorkId, List<ResourceBean> mBeen, boolean isAutoProofreadMatchCase) {
        super(fm, mBeen);
        this.studentWorkId = studentWorkId;
        this.isAutoProofreadMatchCase = isAutoProofreadMatchCase;
    }

    /**
     * Called each time the pager needs a page. Because getItemPosition returns POSITION_NONE, a
     * data change rebuilds all pages through here.
     */
    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(2457);
        DoWorkFragment fragment = DoWorkFragment.newInstance(studentWorkId, getItemBeanByPosition(position),
                isAutoProofreadMatchCase);
        AppMethodBeat.o(2457);
        return fragment;
    }
}
