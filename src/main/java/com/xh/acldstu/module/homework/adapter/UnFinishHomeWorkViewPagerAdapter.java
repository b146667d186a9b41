/*
 * Serves a fixed list of prebuilt fragments to a pager, with tab titles taken by position from a
 * parallel array.
 */
package com.xh.acldstu.module.homework.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class UnFinishHomeWorkViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private String tabTitle[];

    public UnFinishHomeWorkViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] tabTitle) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabTitle = tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(497);
        // A null list returns a null fragment instead of doing a lookup.
        if (fragmentList != null) {
            Fragment fragment = fragmentList.get(position);
            AppMethodBeat.o(497);
            return fragment;
        }
        AppMethodBeat.o(497);
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        AppMethodBeat.i(499);
        // A non-empty array needs an entry for every page position; a null or empty array falls
        // back to the base title.
        if (tabTitle != null && tabTitle.length > 0) {
            String appTitle = tabTitle[position];
            AppMethodBeat.o(499);
            return appTitle;
        }
        CharSequence pageTitle = super.getPageTitle(position);
        AppMethodBeat.o(499);
        return pageTitle;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(500);
        // Counts the list directly, so the constructor needs a non-null list.
        int size = fragmentList.size();
        AppMethodBeat.o(500);
        return size;
    }
}
