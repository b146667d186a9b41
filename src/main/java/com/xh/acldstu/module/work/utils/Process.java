/*
 * Source-only int constants that mark which submission flow is running: 0 for doing homework, 1
 * for revising.
 */
package com.xh.acldstu.module.work.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        Process.DOING,
        Process.REVISE
})
@Retention(RetentionPolicy.SOURCE)
public @interface Process {
    /**
     * 做作业提交
     */
    int DOING = 0;

    /**
     * 批阅作业提交
     */
    int REVISE = 1;
}
