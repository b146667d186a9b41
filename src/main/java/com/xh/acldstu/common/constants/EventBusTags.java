package com.xh.acldstu.common.constants;

/**
 * Tags are plain int values, so receivers tell events apart only by number.
 */
public interface EventBusTags {

    /** lecture模块开始 **/
    // 教师重复播放讲解
    int LECTURE = 988;
    int DRAW_TYPE = 989;
    /** lecture模块结束 **/

    int SAVE_REVISE = 990;
    // 提交新的做题记录
    int SUBMIT_NEW = 991;
    // 强提弹窗
    int QTQUESTION = 992;
    // 强提完成
    int QS_DONE = 994;
    int LINE1 = 997;
    int LINE2 = 996;
    int LINE3 = 995;
    int SAVE_RECORD = 993;
    // 橡皮擦
    int ERASER = 999;
    // 画笔
    int PAINT = 998;
    // 画笔工具
    int PAINT_TOOLS = 1000;
    // 书写
    int WRITE = 1001;
    // 实线
    int LINE = 1002;
    // 虚线
    int HIDDEN_LINE = 1003;
    // 点划线
    int PHANTOM_LINE = 1004;
    // 箭头
    int ARROW = 1005;
    // 数字轴
    int NUMBER_AXIS = 1006;
    // 坐标轴
    int COORDINATE_AXIS = 1007;
    // 矩形
    int RECTANGLE = 1008;
    // 三角形
    int TRIANGLE = 1009;
    // 圆形
    int CIRCLE = 1010;
    // 梯形
    int TRAPEZOID = 1011;

    int LARGE1 = 1012;
    int LARGE2 = 1013;
    int LARGE3 = 1014;
}
