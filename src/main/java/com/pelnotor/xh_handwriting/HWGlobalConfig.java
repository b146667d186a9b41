package com.pelnotor.xh_handwriting;

import com.xh.xhcore.common.util.DensityUtil;

/**
 * Description：全局手写配置，控制【全局】手写组件的行为。
 */
public class HWGlobalConfig {
    // 手写最小笔触尺寸
    public final static int MIN_PEN_SIZE = DensityUtil.dp2px(1);

    // 默认画笔宽度
    public final static int DEF_STROKE_WIDTH = DensityUtil.dp2px(2);

    // 默认箭头高度
    public final static int DEF_ARROW_HEIGHT = DensityUtil.dp2px(16);

    // 默认箭头宽度
    public final static int DEF_OTHER_LENGTH = DensityUtil.dp2px(7);

    // 坐标轴箭头高度
    public final static int AXIS_ARROW_HEIGHT = DensityUtil.dp2px(10);

    // 坐标轴箭头宽度
    public final static int AXIS_OTHER_LENGTH = DensityUtil.dp2px(4);

    // 坐标轴中中心连线点半径
    public final static int CIRCLE_CENTER_RADIUS = 1;

    // 基础点的合法邻近值
    public final static int BASE_VALID_ABS = DensityUtil.dp2px(1);

    // 虚线的合法邻近值
    public final static int DASH_VALID_ABS = DensityUtil.dp2px(12);

    // 默认坐标单位
    public final static int DEFAULT_AXIS_UNIT = 50;

    // 删除模式下，擦除半径偏移量
    public final static int DEL_RANGE_OFFSET = 28;

    // 拖拽点的大小
    public final static int sDragPointDiameter = DensityUtil.dp2px(16);
    /**
     * Derived values. For example, a 48 px diameter gives 96 and 24. Integer division rounds odd
     * diameters down, so 45 gives 22.
     */
    public final static int sDragPointDiameter2 = sDragPointDiameter * 2;
    public final static int sDragPointRadius = sDragPointDiameter / 2;
    // 图片操作按钮的大小
    public final static int sImgBtnDiameter = DensityUtil.dp2px(28);
    /**
     * For example, 84 px gives 168 and 42. An odd value rounds the radius down.
     */
    public final static int sImgBtnDiameter2 = sImgBtnDiameter * 2;
    public final static int sImgBtnRadius = sImgBtnDiameter / 2;

    // 圆形模式下，中心点大小
    public final static int sCircleLimitDiameter = DensityUtil.dp2px(32);

    // 是否可以进行缩放
    private static boolean sDefCanScale = false;
    // 是否优先使用 local 模式
    private static boolean sDefLocalMode = false;
    // 是否允许异步执行
    private static boolean sDefAsync = false;
    // 是否去除抖线
    @Deprecated
    private static boolean sDefOptCurve = false;
    // 是否启用边界检测
    private static boolean sDefEnableStrokesLimit = true;
    // 是否启用旋转功能
    private static boolean sDefRotateEnable = false;

    /**
     * Only holds statics and is never instantiated.
     */
    private HWGlobalConfig() {
    }

    /**
     * 是否可以进行缩放
     *
     * @return true 可以缩放
     */
    public static boolean isDefCanScale() {
        return sDefCanScale;
    }

    /**
     * 设置是否可以进行缩放
     *
     * @param defCanScale true 可以缩放
     */
    public static void setDefCanScale(boolean defCanScale) {
        sDefCanScale = defCanScale;
    }

    /**
     * 让手写组件优先使用 local 模式
     *
     * @return 优先使用 local 模式
     */
    public static boolean isDefLocalMode() {
        return sDefLocalMode;
    }

    /**
     * 让手写组件优先使用 local 模式
     *
     * @param defLocalMode 优先使用 local 模式
     */
    public static void setDefLocalMode(boolean defLocalMode) {
        sDefLocalMode = defLocalMode;
    }

    /**
     * 手写笔触生成是否使用异步线程任务实现，默认不使用。
     *
     * @return 返回是否使用异步线程任务处理笔触数据
     */
    public static boolean isDefAsync() {
        return sDefAsync;
    }

    /**
     * 手写笔触生成是否使用异步线程任务实现，默认不使用。
     *
     * @param defAsync 是否使用异步线程任务处理笔触数据
     */
    public static void setDefAsync(boolean defAsync) {
        sDefAsync = defAsync;
    }

    /**
     * @deprecated 该配置已弃用
     * 是否优先进行笔画数据优化，由于手抖的原因，笔画可能有抖动的情况存在
     *
     * @return 返回是否进行笔画数据优化
     */
    @Deprecated
    public static boolean isDefOptCurve() {
        return sDefOptCurve;
    }

    /**
     * @deprecated 该配置已弃用
     * 是否优先进行笔画数据优化，由于手抖的原因，笔画可能有抖动的情况存在
     *
     * @param defOptCurve 是否进行笔画数据优化
     */
    @Deprecated
    public static void setDefOptCurve(boolean defOptCurve) {
        sDefOptCurve = defOptCurve;
    }

    /**
     * 是否启用边界检测
     *
     * @return true 启用边界检测功能
     */
    public static boolean isEnableStrokesLimit() {
        return sDefEnableStrokesLimit;
    }

    /**
     * 是否启用边界检测
     *
     * @param enableStrokesLimit true 启用边界检测功能
     */
    public static void setEnableStrokesLimit(boolean enableStrokesLimit) {
        sDefEnableStrokesLimit = enableStrokesLimit;
    }

    /**
     * 是否启用旋转功能
     *
     * @return true 启用旋转功能
     */
    public static boolean isRotateEnable() {
        return sDefRotateEnable;
    }

    /**
     * 是否启用旋转功能
     *
     * @param rotateEnable true 启用旋转功能
     */
    public static void setRotateEnable(boolean rotateEnable) {
        HWGlobalConfig.sDefRotateEnable = rotateEnable;
    }
}
