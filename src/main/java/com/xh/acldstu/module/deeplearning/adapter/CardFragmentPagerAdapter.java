/*
 * Serves a fixed list of subject fragments to a ViewPager, one page per list entry in list order.
 */
package com.xh.acldstu.module.deeplearning.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.xh.acldstu.module.deeplearning.ui.impl.DeeplearingSubjectFragment;

import java.util.List;

/**
 * 深度学各学科卡片页
 */
public class CardFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<DeeplearingSubjectFragment> fragments;

    public CardFragmentPagerAdapter(FragmentManager fm, List<DeeplearingSubjectFragment> fragments) {
        // With this behavior only the page being shown reaches RESUMED; off-screen pages stay at
        // most STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
