/*
 * Source-only annotation grouping the int codes for a check-in state: 0 not signed, 1 signed, 2
 * check-in failed.
 */
package com.xh.acldstu.module.work.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desc: 是否签到状态
 */
@Retention(RetentionPolicy.SOURCE) // 注解仅存在于源码中，在class字节码文件中不包含
public @interface ExamSignedState {

    int STATE_NORMAL = 0;
    /**
     * 已签到
     */
    int STATE_SIGNED = 1;
    /**
     * 签到失败
     */
    int STATE_SIGNED_FAILED = 2;

}
