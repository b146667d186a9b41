package com.xh.acldlib.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 出错批改位置
 *
 * @see #RIGHT_BOTTOM
 * @see #RIGHT_TOP
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CorrectionArea {
    /**
     * 右上角
     */
    int RIGHT_TOP = 0;
    /**
     * 右下角
     */
    int RIGHT_BOTTOM = 1;
}
