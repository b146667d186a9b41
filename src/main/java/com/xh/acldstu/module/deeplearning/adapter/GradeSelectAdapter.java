/*
 * List adapter for picking a grade. Each row shows an item's name, and a selected item also gets a
 * selected-state label and a visible check icon. Taps on the name view are delivered as child
 * clicks, and getSlectedItem scans the data for the current choice.
 */
package com.xh.acldstu.module.deeplearning.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.SelectItemBean;

import java.util.List;

/**
 * 年级选择适配器
 */

public class GradeSelectAdapter extends BaseQuickAdapter<SelectItemBean, BaseViewHolder> {

    public GradeSelectAdapter(@Nullable List<SelectItemBean> data) {
        super(R.layout.item_select_grade, data);
        // Registers the name view so taps on it arrive through the child-click listener rather
        // than the row click.
        addChildClickViewIds(R.id.name);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectItemBean item) {
        TextView name = helper.getView(R.id.name);
        ImageView icon = helper.getView(com.xh.view.R.id.icon);
        name.setSelected(item.isSelected());
        name.setText(item.getName());
        // Both branches set visibility, so a recycled row never keeps the icon from an earlier
        // selected item.
        if (item.isSelected()) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first selected item in list order, or null when none is selected or the list is
     * empty; this adapter itself does not keep the selection to one item.
     */
    public SelectItemBean getSlectedItem() {
        for (SelectItemBean item : getData()) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

}
