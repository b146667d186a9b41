/*
 * Builds the pages that show already marked questions. Each page is a ProofreadWorkFragment made
 * from the student work id, the entry at its position and the auto-proofread flag, with the list
 * and lookups inherited from BaseWorkPagerAdapter.
 */
package com.xh.acldstu.module.work.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.ui.impl.ProofreadWorkFragment;

import java.util.List;

/**
 * 类描述：已批阅的展示试题
 */
public class ProofreadWorkPagerAdapter extends BaseWorkPagerAdapter {
    private String studentWorkId;
    /** student work is openAutoProofreadMatchCase */
    private final boolean isAutoProofreadMatchCase;
    public ProofreadWorkPagerAdapter(FragmentManager fm, String studentWorkId, List<ResourceBean> mBeen, boolean isAutoProofreadMatchCase) {
        super(fm, mBeen);
        this.studentWorkId = studentWorkId;
        this.isAutoProofreadMatchCase = isAutoProofreadMatchCase;
    }

    /**
     * A position beyond the list reaches the fragment as a null entry, through
     * getItemBeanByPosition.
     */
    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(2464);
        ProofreadWorkFragment fragment = ProofreadWorkFragment.newInstance(studentWorkId, getItemBeanByPosition(position), isAutoProofreadMatchCase);
        AppMethodBeat.o(2464);
        return fragment;
    }

}
