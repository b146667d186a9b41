/*
 * Supplies one fragment per page of a similar-question pager. The base adapter holds the
 * ResourceBean list, and getItem builds a DoSimilarQuestionFragment from the bean at the requested
 * position. It also passes the work key, work id and match-case flag fixed at construction.
 */
package com.xh.acldstu.module.similar.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.similar.ui.DoSimilarQuestionFragment;
import com.xh.acldstu.module.work.adapter.BaseWorkPagerAdapter;

import java.util.List;

public class DoSimilarQuestionPagerAdapter extends BaseWorkPagerAdapter {
    private final String workKey, workId;
    private final boolean isAutoProofreadMatchCase;

    public DoSimilarQuestionPagerAdapter(FragmentManager fm, String workKey, String workId
            , List<ResourceBean> list, boolean isAutoProofreadMatchCase) {
        super(fm, list);
        this.workKey = workKey;
        this.workId = workId;
        this.isAutoProofreadMatchCase = isAutoProofreadMatchCase;
    }

    @Override
    public Fragment getItem(int i) {
        AppMethodBeat.i(5211);
        // Every page gets the same workKey, workId and flag; only the bean, looked up by position
        // in the list given to super, differs.
        DoSimilarQuestionFragment fragment =
                DoSimilarQuestionFragment.newInstance(workKey, workId, getItemBeanByPosition(i)
                        , isAutoProofreadMatchCase);
        AppMethodBeat.o(5211);
        return fragment;
    }
}
