package com.xh.acldlib.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 置顶状态
 *
 * @see #NOT_TOP
 * @see #TOP
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TopState {
    /**
     * 置顶
     */
    int TOP = 1;
    /**
     * 未置顶
     */
    int NOT_TOP = 2;
}
