package com.xh.acldlib.score

/**
 * 对错判定入参
 */
interface IJudgeResult : IBaseCalcScore {
    /**
     * 批阅结果
     */
    val judgeResult: JudgeResult

    /**
     * 手写笔记得分, 原始分值
     */
    val handWriteScore: Long?

    /**
     * 答案是否完整
     */
    val isDone: Boolean?
}
