/*
 * Lists the entries of the paint pop-up in groups. Each entry has a display label and one int
 * whose meaning depends on its group, read back through getText and getObj. Callers must know an
 * entry's group before they use getObj.
 */
package com.xh.acldlib.paints;

import com.xh.acldlib.R;

/**
 * The entries of the paint pop-up: drawing tools and shapes (obj: icon drawable), font sizes
 * (obj: item text size in px), pen colours (obj: colour resource) and pen widths (obj: dimension
 * resource, read through PaintsView.getNumber).
 */
public enum ToolsType {
    // 画笔
    CURVE("曲线", R.drawable.lib_ic_paint_tool),
    /**
     * Every drawing tool and shape shares the same icon drawable; they differ only by their label.
     */
    MARKER_CURVE("荧光笔", R.drawable.lib_ic_paint_tool),
    LINE("直线", R.drawable.lib_ic_paint_tool),
    DASH("虚线", R.drawable.lib_ic_paint_tool),
    DASH_LINE("虚直线", R.drawable.lib_ic_paint_tool),
    ARROW("箭头", R.drawable.lib_ic_paint_tool),
    // 工具
    NUMBER_AXIS("数轴", R.drawable.lib_ic_paint_tool),
    COORDINATE("坐标轴", R.drawable.lib_ic_paint_tool),
    RECTANGLE("矩形", R.drawable.lib_ic_paint_tool),
    TRIANGLE("三角形", R.drawable.lib_ic_paint_tool),
    TRAPEZIUM("梯形", R.drawable.lib_ic_paint_tool),
    OVAL("椭圆", R.drawable.lib_ic_paint_tool),
    PARALLELOGRAM("平行四边形", R.drawable.lib_ic_paint_tool),
    CYLINDER("圆柱体", R.drawable.lib_ic_paint_tool),
    CUBE("立方体", R.drawable.lib_ic_paint_tool),
    DIAMOND("菱形", R.drawable.lib_ic_paint_tool),
    RIGHT_CIRCLE("圆", R.drawable.lib_ic_paint_tool),
    DOT_CIRCLE("圆心圆", R.drawable.lib_ic_paint_tool),
    ARC("弧", R.drawable.lib_ic_paint_tool),
    ARC2("弧形", R.drawable.lib_ic_paint_tool),
    CONE("圆锥", R.drawable.lib_ic_paint_tool),
    TRIANGULAR_PYRAMID("三棱锥", R.drawable.lib_ic_paint_tool),
    RECTANGULAR_PYRAMID("四棱锥", R.drawable.lib_ic_paint_tool),
    ACTION_CUT("剪切", R.drawable.lib_ic_paint_tool),
    ACTION_COPY("复制", R.drawable.lib_ic_paint_tool),
    ACTION_AREA_ERASURE("区域擦除", R.drawable.lib_ic_paint_tool),
    // 字号
    BIG("大", 24),
    /**
     * Unlike the other groups, these obj values are plain numbers, not resource ids: 24, 30 and
     * 36.
     */
    GREAT("较大", 30),
    SUPER_BIG("超大", 36),
    // 颜色
    BLACK("黑色", R.color.color_333333),
    /**
     * Colour resource ids, which still have to be resolved through the resources to get a colour
     * value.
     */
    GRAY("灰色", R.color.color_999999),
    DEEP_BLUE("深蓝", R.color.color_1749b3),
    BLUE("蓝色", R.color.color_2f8cff),
    DEEP_GREEN("深绿", R.color.color_0b8f3c),
    GREEN("绿色", R.color.color_3ccf4e),
    RED("红色", R.color.color_ed2424),
    YELLOW("黄色", R.color.color_ffc600),
    WHITE("白色", R.color.color_ffffff),
    PURPLE("紫色", R.color.color_8b3fd9),
    // 粗细
    THIN("细", R.dimen.dp_1),
    /**
     * Dimension resource ids, ordered from thin to extra thick.
     */
    NORMAL("中", R.dimen.dp2_5),
    THICK("粗", R.dimen.dp_5),
    STRONG_THICK("特粗", R.dimen.dp_9);

    private final String text;
    /**
     * A drawable, colour or dimension resource id, or for the font sizes a raw size. The type
     * alone does not say which it is.
     */
    private final int obj;

    ToolsType(String text, int obj) {
        this.text = text;
        this.obj = obj;
    }

    public String getText() {
        return text;
    }

    public int getObj() {
        return obj;
    }
}
