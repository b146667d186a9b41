/*
 * Marked deprecated; its two codes, 1 and 2, say whether sub-questions must be finished in order.
 */
package com.xh.acldlib.constants;

@Deprecated
public @interface SubsectionAnswerMode {
    /**
     * 必须输完当前小题,才能进行输入下一个小题
     */
    int MUST_BREAK = 1;
    /**
     * 不做限制
     */
    int NOT_MUST_BEAK = 2;
}
