/*
 * Inflates the work title layout and shows a title string in it, but only when the inflated root
 * view is itself a TextView.
 */
package com.xh.acldstu.module.deeplearning.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.acldstu.R;

public class DeepWorkTitleHolder extends RecyclerView.ViewHolder {

    @Nullable
    private TextView tvTitle;

    public DeepWorkTitleHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_title, parent, false));
        // tvTitle stays null when the root is not a TextView, and setTitle then returns without
        // doing anything; a null title is shown as empty text.
        if (itemView instanceof TextView) {
            tvTitle = (TextView) itemView;
        }
    }

    public void setTitle(@Nullable String title) {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title != null ? title : "");
    }
}
