package com.xh.acldlib.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 作业进度
 *
 * @see #NOT_DOWNLOADED
 * @see #DOWNLOADED
 * @see #REDO
 * @see #CORRECTION
 * @see #NOT_CORRECTED
 * @see #NOT_CORRECT_REVISE
 * @see #CORRECTED
 * @see #CORRECT_REVISE
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WorkSchedule {
    /**
     * 未下载
     */
    int NOT_DOWNLOADED = 0;
    /**
     * 已下载/已答题
     */
    int DOWNLOADED = 1;
    /**
     * 进行重做
     */
    int REDO = 2;
    /**
     * 进入批改
     */
    int CORRECTION = 3;
    /**
     * 未批改(进行批改)
     */
    int NOT_CORRECTED = 4;
    /**
     * 未批改订正
     */
    int NOT_CORRECT_REVISE = 5;
    /**
     * 已批改/未进行批改
     */
    int CORRECTED = 6;
    /**
     * 批改订正
     */
    int CORRECT_REVISE = 7;
}
