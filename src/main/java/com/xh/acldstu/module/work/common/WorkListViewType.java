package com.xh.acldstu.module.work.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desc: 作业列表的类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface WorkListViewType {
    /**
     * 关注的作业
     */
    long WORK_FOCUS_ON = 100;
    /**
     * 要提交的作业
     */
    long WORK_NEW = 200;
    /**
     * 要订正的作业
     */
    long WORK_NEW_CORRECT = 300;
}
