package com.xh.acldstu.base;

import android.view.View;

/**
 * Receives the position set on the holder and the clicked view.
 */
public interface OnListItemClickListener {
    /**
     * 列表项的 单击事件
     * @param position 点击位置
     * @param view 被点击的view
     */
    void onClickItem(int position, View view);
}
