/*
 * Looks up the tipInfo text view once when the holder is built, and setData then only replaces
 * that view's text with the given string.
 */
package com.xh.acldstu.module.work.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xh.acldstu.R;

public class NewWorkTipInfoHolder extends RecyclerView.ViewHolder {

    private TextView tipInfo;

    public NewWorkTipInfoHolder(View itemView) {
        super(itemView);
        tipInfo = (TextView) itemView.findViewById(R.id.tipInfo);
    }

    public void setData(String info) {
        tipInfo.setText(info);
    }
}
