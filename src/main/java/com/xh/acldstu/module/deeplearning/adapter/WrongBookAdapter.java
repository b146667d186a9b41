/*
 * Lists wrong-book questions, with title rows mixed in among question rows. getItemViewType maps
 * each ItemEntity to BookViewType.TITLE (1) or to 100, and onCreateViewHolder and onBindViewHolder
 * switch on those same two codes. A title row inflates item_work_title here, while other types go
 * through the base class, where newViewHolder builds a question holder tagged 100. Any new type
 * code has to be added consistently to all three switches.
 */
package com.xh.acldstu.module.deeplearning.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseRecyclerViewAdapterOld;
import com.xh.acldstu.base.OnListItemClickListener;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.module.deeplearning.holder.WrongBookViewHolder;

/**
 * desc: 错题本内题目列表适配器.
 */
public class WrongBookAdapter extends BaseRecyclerViewAdapterOld<WrongBookViewHolder, ItemEntity> {

    public WrongBookAdapter(Context context, @Nullable OnListItemClickListener clickItemListener) {
        super(context, clickItemListener);
    }

    @Override
    public int getItemViewType(int position) {
        ItemEntity item = getItem(position);
        if (item != null) {
            // Picks the constant at the same ordinal as item.type, so it resolves to item.type
            // itself; a null type would throw here.
            final ItemEntity.Type type = ItemEntity.Type.values()[item.type.ordinal()];
            switch (type) {
                case TYPE_TOPIC_TITLE:
                    return BookViewType.TITLE;
                case TYPE_TOPIC_QUESTION: // 题干（选项，输入框，作文，写字）
                    // 100 is the question-row code, and it must match the case in onBindViewHolder
                    // and the type given to holders in newViewHolder.
                    return 100;
            }
        }
        // Null items and any other type fall back to the base class's view type.
        return super.getItemViewType(position);
    }

    @Override
    public WrongBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case BookViewType.TITLE:
                View view = mInflater.inflate(R.layout.item_work_title, parent, false);
                return new WrongBookViewHolder(view, viewType, mItemClickListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected WrongBookViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    protected WrongBookViewHolder newViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        View view = mInflater.inflate(layoutId, parent, false); // 题干内容
        // The holder is always tagged as a question row (100), whatever layout was inflated.
        return new WrongBookViewHolder(view, 100, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(WrongBookViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        ItemEntity item = getItem(position);
        switch (itemViewType) {
            case 100:
                // Only non-null items reach this case, because getItemViewType returns 100 only
                // when the item exists.
                holder.setValue(position, item);
                break;
            case BookViewType.TITLE:
                // Title rows bind only when the data is a String; for any other data the holder is
                // not updated, so a recycled view keeps its earlier title.
                Object data = item.data;
                if (data instanceof String) {
                    holder.setTitleValue(position, String.valueOf(data));
                }
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_wrong_book;
    }

    /**
     * TITLE is 1 and must stay distinct from the question code 100.
     */
    public static class BookViewType implements BaseRecyclerViewAdapterOld.ViewTypes {
        public static final int TITLE = 1;
    }
}
