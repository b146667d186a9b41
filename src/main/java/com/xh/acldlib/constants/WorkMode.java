package com.xh.acldlib.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 作答模式
 *
 * @see #NORMAL_MODE
 * @see #EXAM_MODE
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WorkMode {

    /**
     * 答案纸批注模式  (无批注)
     */
    int NO_PROOF_MODE = 99;
    /**
     * 普通作答模式
     */
    int NORMAL_MODE = 1;
    /**
     * 考试模式
     */
    int EXAM_MODE = 2;
    /**
     * 答案纸批注模式(同题批注)
     */
    int SIMILAR_QUESTION = 100;

}
