/*
 * Recycler holder that shows a title string in item_work_title and uses the layout's root view
 * directly as the text view.
 */
package com.xh.acldstu.module.work.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;

public class WorkTitleHolder extends BaseQuestionRecyclerViewHolder {

    private TextView tvTitle;

    public WorkTitleHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_title, parent, false));
        // If the layout root is not a TextView, tvTitle stays null and setTitle does nothing.
        if (itemView instanceof TextView) {
            tvTitle = (TextView) itemView;
        }
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            // A null title is shown as empty text instead of being passed to setText.
            tvTitle.setText(title == null ? "" : title);
        }
    }
}
