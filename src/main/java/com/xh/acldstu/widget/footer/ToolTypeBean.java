/*
 * Drawing tool types, each holding a Chinese display label that getName returns.
 */
package com.xh.acldstu.widget.footer;

public enum ToolTypeBean {

    WRITE("书写"),
    LINE("直线"),
    HIDDEN_LINE("虚线"),
    PHANTOM_LINE("虚直线"),
    ARROW("箭头"),
    NUMBER_AXIS("数轴"),
    COORDINATE_AXIS("坐标轴"),
    RECTANGLE("矩形"),
    TRIANGLE("三角形"),
    CIRCLE("椭圆"),
    TRAPEZOID("梯形"),
    LARGE1("大"),
    LARGE2("很大"),
    LARGE3("超级大"),
    RIGHT_CIRCLE("正圆"),
    DOT_CIRCLE("正圆*"),
    ARC("圆弧"),
    LONG_STRING("长按亦可展开");

    private final String name;

    ToolTypeBean(String name) {
        this.name = name;
    }

    /**
     * Returns the label, not the constant's identifier, which the built-in name() gives, such as
     * WRITE.
     */
    public final String getName() {
        return this.name;
    }
}
