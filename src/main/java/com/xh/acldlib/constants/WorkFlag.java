package com.xh.acldlib.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 作答标志
 *
 * @see #WORK_NORMAL
 * @see #WORK_WRONG
 * @see #WORK_PAGER
 * @see #WORK_ANSWER_SHEET
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WorkFlag {
    /**
     * 普通作答模式
     */
    int WORK_NORMAL = 1;
    /**
     * 错题作答模式
     */
    int WORK_WRONG = 2;
    /**
     * 试卷作答模式
     */
    int WORK_PAGER = 3;
    /**
     * 答案纸作答模式
     */
    int WORK_ANSWER_SHEET = 4;
}
