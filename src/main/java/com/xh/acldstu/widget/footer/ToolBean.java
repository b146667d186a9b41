/*
 * Holds one tool name string with a plain getter and setter and no checks; it is null until set.
 */
package com.xh.acldstu.widget.footer;

/**
 * 绘图工具列表的一项，imageStr 为工具名（与 ToolTypeBean 的名字对应）
 */
public class ToolBean {

    private String imageStr;

    public String getImageStr() {
        return imageStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }
}
