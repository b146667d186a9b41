/*
 * Binds each WorkList item to its WorkListOldViewHolder through setValue(position, item) and
 * implements the sticky-header adapter contract. It reports header id 0 for every position, and
 * both holder factory methods return null.
 */
package com.xh.acldstu.module.work.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseRecyclerViewAdapterOld;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.work.holder.WorkListOldViewHolder;
import com.pribelio.component.base.widget.stickyheaders.StickyRecyclerHeadersAdapter;

public class WorkListNewAdapter extends BaseRecyclerViewAdapterOld<WorkListOldViewHolder, WorkList> implements StickyRecyclerHeadersAdapter<WorkListOldViewHolder> {

    public WorkListNewAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(WorkListOldViewHolder holder, int position) {
        holder.setValue(position, getItem(position));
    }

    @Override
    protected WorkListOldViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Every position returns the same header id, so all rows fall under a single header group.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public WorkListOldViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(WorkListOldViewHolder holder, int position) {

    }

    /**
     * The same item layout that WorkListOldAdapter inflates.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.item_work_list_old;
    }

    @Override
    protected WorkListOldViewHolder newViewHolder(ViewGroup parent, int layoutResId) {
        return null;
    }

}
