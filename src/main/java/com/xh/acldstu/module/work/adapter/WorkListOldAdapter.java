/*
 * Shows WorkList entries as WorkListOldViewHolder rows inflated from item_work_list_old. The click
 * and remove listeners given to the constructor are stored and passed into every holder that
 * newViewHolder creates. refreshItem rebinds the rows whose content URL matches a key, and
 * onBindViewHolder fills each row through setValue(position, item).
 */
package com.xh.acldstu.module.work.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseRecyclerViewAdapterOld;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.work.holder.WorkListOldViewHolder;

import java.util.List;

public class WorkListOldAdapter extends BaseRecyclerViewAdapterOld<WorkListOldViewHolder, WorkList> {

    /**
     * Set once from the constructor and shared by every holder this adapter creates.
     */
    private WorkListOldViewHolder.OnWorkListClickListener mClickListener = null;
    private WorkListOldViewHolder.OnRemoveItemListener onRemoveItemListener = null;

    public WorkListOldAdapter(Context context, WorkListOldViewHolder.OnWorkListClickListener listener, WorkListOldViewHolder.OnRemoveItemListener onRemoveItemListener) {
        super(context);
        setClickListener(listener);
        this.onRemoveItemListener = onRemoveItemListener;
    }

    private void setClickListener(WorkListOldViewHolder.OnWorkListClickListener listener) {
        mClickListener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_work_list_old;
    }

    /**
     * Rebinds every row whose getContentUrl equals workKey, not just the first match. An empty key
     * or a null list does nothing, and the row count comes from getDataSize.
     */
    public void refreshItem(String workKey) {
        if (TextUtils.isEmpty(workKey) || null == getList()) {
            return;
        }
        List<WorkList> lists = getList();
        int size = getDataSize();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(lists.get(i).getContentUrl(), workKey)) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    protected WorkListOldViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindViewHolder(WorkListOldViewHolder holder, int position) {
        holder.setValue(position, getItem(position));
    }

    @Override
    protected WorkListOldViewHolder newViewHolder(ViewGroup parent, int layoutResId) {
        // Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
        View view = mInflater.inflate(layoutResId, parent, false);
        // Every holder gets the listeners stored by the constructor.
        return new WorkListOldViewHolder(view, 100, mClickListener, onRemoveItemListener);
    }

}
