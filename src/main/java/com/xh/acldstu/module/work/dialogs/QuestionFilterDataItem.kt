/*
 * Describes one filter option. type decides which field matters: questionType for TYPE_QUESTION
 * and errorRateRangeEnum for TYPE_ERROR_RATE. Only type takes part in equals and hashCode.
 */
package com.xh.acldstu.module.work.dialogs

import com.xh.acldlib.questionfilter.ErrorRateRangeEnum

data class QuestionFilterDataItem(val type: Int) {
    companion object {
        const val TYPE_QUESTION = 100
        const val TYPE_ERROR_RATE = 101
    }

    var isChecked: Boolean = false

    /**
     * 题目类型数据的题目类型值
     */
    var questionType: Int? = null
    var errorRateRangeEnum: ErrorRateRangeEnum? = null
}
