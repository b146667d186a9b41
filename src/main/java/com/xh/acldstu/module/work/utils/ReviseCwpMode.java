/*
 * Source-only int constants, numbered 1 to 3, for the review selection state: revise, CWP, or
 * nothing selected.
 */
package com.xh.acldstu.module.work.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        ReviseCwpMode.SELECT_REVISE,
        ReviseCwpMode.SELECT_CWP,
        ReviseCwpMode.SELECT_NONE
})
@Retention(RetentionPolicy.SOURCE)
public @interface ReviseCwpMode {

    /**
     * 批阅
     */
    int SELECT_REVISE = 1;

    /**
     * 对错点
     */
    int SELECT_CWP = 2;

    /**
     * 无
     */
    int SELECT_NONE = 3;
}
