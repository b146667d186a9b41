/*
 * Carries the string items plus optional text size and colour for a WheelView, which reads them
 * through the getters when the adapter is applied.
 */
package com.xh.acldstu.widget.selecttime;

import android.content.Context;

/**
 * 以字符串数组为数据的滚轮适配器，文字大小单位为 sp
 */
public class ArrayWheelAdapter {

    private final Context context;
    private final String[] items;
    /**
     * Zero means unset: WheelView applies the size only when it is above zero.
     */
    private int textSize = 0;
    private int textColor = 0;
    /**
     * Needed because every int, 0 included, is a valid colour, so the colour value alone cannot
     * say whether one was set.
     */
    private boolean hasTextColor = false;

    public ArrayWheelAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.hasTextColor = true;
    }

    public String[] getItems() {
        return items;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean hasTextColor() {
        return hasTextColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
