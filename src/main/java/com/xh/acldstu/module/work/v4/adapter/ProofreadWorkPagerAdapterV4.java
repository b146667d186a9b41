/*
 * Feeds a fragment pager for proofreading a work. Each page is a new ProofreadWorkFragmentV4 built
 * from the student work id, the resource bean at that position in the base adapter, and the
 * match-case flag set once in the constructor.
 */
package com.xh.acldstu.module.work.v4.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.adapter.BaseWorkPagerAdapter;
import com.xh.acldstu.module.work.v4.ui.impl.ProofreadWorkFragmentV4;

import java.util.List;

/**
 * <b>功能描述：</b>预改作业pager adapter<br>
 */
public class ProofreadWorkPagerAdapterV4 extends BaseWorkPagerAdapter {
    /** 作业ID */
    private String studentWorkId;
    private final boolean isAutoProofreadMatchCase;


    public ProofreadWorkPagerAdapterV4(FragmentManager fm, String studentWorkId, List<ResourceBean> data, boolean isAutoProofreadMatchCase) {
        super(fm, data);
        this.studentWorkId = studentWorkId;
        this.isAutoProofreadMatchCase = isAutoProofreadMatchCase;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is made on each call rather than being reused here.
        return ProofreadWorkFragmentV4.newInstance(studentWorkId, getItemBeanByPosition(position), isAutoProofreadMatchCase);
    }
}
