/*
 * Groups the int codes for unfinished-work categories; with SOURCE retention the annotation is
 * dropped after compilation.
 */
package com.xh.acldstu.module.homework.solve;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UnFinishWorkType {
    // 最新的作业
    int NEW_WORK = 10001;
    // 最新的订正作业
    int NEW_REVISE_WORK = 1002;
    // 过期的作业
    int OUT_TIME_WORK = 1003;
}
