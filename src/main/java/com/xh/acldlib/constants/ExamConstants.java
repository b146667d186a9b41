package com.xh.acldlib.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Groups the exam-related int constant sets. They are plain ints, so nothing stops a value outside
 * a set from being passed.
 */
public class ExamConstants {

    /**
     * 考试控制方式
     *
     * @see #CONTROL_CLOSE
     * @see #CONTROL_NONE
     * @see #CONTROL_OPEN
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExamControlType {
        int CONTROL_NONE = 0;
        int CONTROL_OPEN = 1;
        int CONTROL_CLOSE = 2;
    }

    /**
     * 考试控制方式 展示方式
     *
     * @see #DATA
     * @see #HISTOGRAM
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExamChartType {
        int DATA = 0;
        int HISTOGRAM = 1;
    }

    /**
     * 考试可被忽略阅卷 忽略类型
     *
     * @see #IGNORE
     * @see #NOT_IGNORE
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExamIgnoreType {
        /**
         * IGNORE is 0, the value an unset Java int holds, so an unassigned field reads as IGNORE.
         */
        int IGNORE = 0;
        int NOT_IGNORE = 1;
    }
}
