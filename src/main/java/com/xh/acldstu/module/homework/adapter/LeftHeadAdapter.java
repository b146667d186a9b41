/*
 * Binds each string in the list to the tv_leftheadView text of a row, using the layout passed to
 * the constructor, with no click handling or other per-row state.
 */
package com.xh.acldstu.module.homework.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

import java.util.List;

/**
 * 左边列表头部的adapter
 */
public class LeftHeadAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LeftHeadAdapter(int layoutResId, List<String> mDatas) {
        super(layoutResId, mDatas);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppMethodBeat.i(534);
        helper.setText(R.id.tv_leftheadView, item);
        AppMethodBeat.o(534);
    }
}
