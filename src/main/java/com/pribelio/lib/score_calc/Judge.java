package com.pribelio.lib.score_calc;

/**
 * 一道题的判定结果
 */
public enum Judge {
    /** 对 */
    RIGHT,
    /** 半对 */
    HALF,
    /** 错 */
    ERROR,
    /** 未作答 */
    NONE
}
