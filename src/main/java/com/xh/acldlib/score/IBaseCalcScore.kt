package com.xh.acldlib.score

/**
 * 计算规则入参
 */
interface IBaseCalcScore {
    /**
     * 题目id
     */
    val questionId: String

    /**
     * 原始作答答案
     */
    val answerIndex: Int
}
