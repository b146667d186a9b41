/*
 * Fixed-value IJudgeResult whose handwriting score passes through Convert.format on each read, so
 * small raw point values come back scaled by 10000.
 */
package com.xh.acldlib.score

/**
 * 对错判定入参简化版
 */
class SimpleJudgeResult(private val done: Boolean?, override val judgeResult: JudgeResult, override val questionId: String, override val answerIndex: Int, private val rawHandWriteScore: Long?) :
    IJudgeResult {

    override val handWriteScore: Long?
        get() = rawHandWriteScore?.let { Convert.format(it) }


    override val isDone: Boolean?
        get() = done
}
