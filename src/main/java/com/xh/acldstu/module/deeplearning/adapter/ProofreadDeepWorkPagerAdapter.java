/*
 * Pager adapter for proofreading a deep-learning work. Each page is a new
 * ProofreadDeepWorkFragment built from the student work id, the resource bean the base adapter
 * holds at that position, and the automatic-proofreading case-matching flag shared by all pages.
 */
package com.xh.acldstu.module.deeplearning.adapter;

import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.acldstu.module.deeplearning.ui.impl.ProofreadDeepWorkFragment;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.adapter.BaseWorkPagerAdapter;

import java.util.List;

public class ProofreadDeepWorkPagerAdapter extends BaseWorkPagerAdapter {

    @Nullable
    private String studentWorkId;

    private final boolean isAutoProofreadMatchCase;

    public ProofreadDeepWorkPagerAdapter(FragmentManager fm, @Nullable String studentWorkId, @Nullable List<ResourceBean> resourceBeanList, boolean isAutoProofreadMatchCase) {
        super(fm, resourceBeanList);
        this.studentWorkId = studentWorkId;
        this.isAutoProofreadMatchCase = isAutoProofreadMatchCase;
    }

    @Override
    public Fragment getItem(int position) {
        return ProofreadDeepWorkFragment.newInstance(studentWorkId, getItemBeanByPosition(position), isAutoProofreadMatchCase);
    }
}
