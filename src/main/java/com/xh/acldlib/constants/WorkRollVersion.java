package com.xh.acldlib.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 一进作答 一次滚动展示的版本
 *
 * @see #ROLL_FIRST
 * @see #ROLL_NEW_DATA
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WorkRollVersion {
    /**
     * 第一版 慢 数据完整 认为是正常的
     */
    int ROLL_FIRST = 0;
    /**
     * 第二版 新的数据 速度快 但是有少量小概率bug
     */
    int ROLL_NEW_DATA = 1;
}
