/*
 * Shows a list of ItemEntity rows in a RecyclerView, each either a tip line or a work-content row.
 * An item's Type ordinal serves as its view type. onCreateViewHolder turns the ordinal back into a
 * Type to pick the layout and holder. onBindViewHolder then casts the item's data to a String or a
 * NewWorkHintBean, depending on the holder's class. Setting the list does not refresh the view, so
 * callers notify the adapter afterwards.
 */
package com.xh.acldstu.module.work.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.xh.acldstu.R;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.NewWorkHintBean;
import com.xh.acldstu.module.work.holder.NewWorkContentHolder;
import com.xh.acldstu.module.work.holder.NewWorkTipInfoHolder;

import java.util.List;

/**
 * 如果要添加Item的类型，需在 ItemEntity.Type 中，调整Type的类型
 */
public class NewWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; a null list makes the adapter report zero rows.
     */
    List<ItemEntity> newWorkList;


    public void setNewWorkList(List<ItemEntity> newWorkList) {
        this.newWorkList = newWorkList;

    }

    @Override
    public int getItemViewType(int position) {
        return newWorkList.get(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Round-trips the ordinal from getItemViewType; for example, an item of the second Type
        // constant has view type 1, and values()[1] recovers that constant.
        switch (ItemEntity.Type.values()[viewType]) {

            case TYPE_WORK_ITEM://作业内容列表
                return new NewWorkContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_new_work, parent, false));

            case TYPE_TOPIC_TITLE://提示信息
                return new NewWorkTipInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_work_dialog_tip, parent, false));

            default:
                return null;

        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ItemEntity entity = newWorkList.get(position);

        // The branch goes by holder class, not by entity.type, so a tip item's data must be a
        // String and a work item's data a NewWorkHintBean, or the cast throws ClassCastException.
        if (holder instanceof NewWorkTipInfoHolder) {
            NewWorkTipInfoHolder newWorkTipInfoHolder = (NewWorkTipInfoHolder) holder;
            String subItem = (String) entity.data;
            newWorkTipInfoHolder.setData(subItem);
        } else if (holder instanceof NewWorkContentHolder) {
            NewWorkHintBean itemBean = (NewWorkHintBean) entity.data;
            NewWorkContentHolder workContentHolder = (NewWorkContentHolder) holder;
            workContentHolder.setData(itemBean);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so getItemViewType and onBindViewHolder are not
        // reached before a list is set.
        return newWorkList == null ? 0 : newWorkList.size();
    }
}
