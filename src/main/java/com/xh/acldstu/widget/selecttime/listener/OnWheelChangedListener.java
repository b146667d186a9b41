/*
 * Called by WheelView with itself and the old and new values after its selected value changes.
 */
package com.xh.acldstu.widget.selecttime.listener;

import com.xh.acldstu.widget.selecttime.view.WheelView;

/**
 * 滚轮选中项改变的回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
