/*
 * Pages through a list of work resources and builds one StudentWorkOldFragment per resource,
 * passing the shared work id, student work id and work state.
 */
package com.xh.acldstu.module.homework.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.homework.ui.impl.StudentWorkOldFragment;

import java.util.List;

public class StudentWorkPagerAdapter extends FragmentStatePagerAdapter {

    private List<ResourceBean> workResources;

    private int workState;

    private String studentWorkId;

    private String workId;

    public StudentWorkPagerAdapter(FragmentManager fm, List<ResourceBean> workResources, int state, String workId, String studentWorkId) {
        super(fm);
        this.workResources = workResources;
        this.workState = state;
        this.studentWorkId = studentWorkId;
        this.workId = workId;
    }


    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(474);
        // A new fragment is built on every call; the pager asks only for positions below getCount.
        StudentWorkOldFragment studentWorkOldFragment = StudentWorkOldFragment.newInstance(workId, studentWorkId, workResources.get(position), workState);
        AppMethodBeat.o(474);
        return studentWorkOldFragment;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(476);
        int size = workResources == null ? 0 : workResources.size();
        AppMethodBeat.o(476);
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // the pages follow the current list.
        return POSITION_NONE;
    }

}
