package com.xh.acldlib.constants

/**
 * Answer switch of a work or question (answerState): 1 open, 2 closed.
 */
enum class WorkAnswerSwitchEnum(val value: Int) {
    ANSWER_OPEN(1),
    ANSWER_CLOSE(2)
}
