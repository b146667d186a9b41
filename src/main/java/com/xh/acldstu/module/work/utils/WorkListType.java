/*
 * Source-retained annotation whose int constants number the work-list kinds, from 1 for homework
 * up to 7 for school-level work; the constants are not kept in class files.
 */
package com.xh.acldstu.module.work.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WorkListType {

    /**
     * 作业
     */
    int NEW_WORK = 1;
    /**
     * 已批改作业
     */
    int NEW_CORRECTED_WORK = 2;
    /**
     * 单科自主作业
     */
    int SINGLE_SUBJECT_WORK = 3;
    /**
     * 考试
     */
    int NEW_EXAM = 4;
    /**
     * 已批改考试
     */
    int NEW_CORRECTED_EXAM = 5;
    /**
     * 单科自主考试
     */
    int NEW_EXAM_SINGLE_SUBJECT = 6;

    /**
     * 校级作业
     */
    int TOP_WORK = 7;
}
