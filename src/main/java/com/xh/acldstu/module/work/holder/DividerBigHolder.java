/*
 * Recycler holder that shows the static item_divider_big layout and binds no data.
 */
package com.xh.acldstu.module.work.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;

public class DividerBigHolder extends BaseQuestionRecyclerViewHolder {

    public DividerBigHolder(ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply but the RecyclerView adds the
        // view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_divider_big, parent, false));
    }
}
