/*
 * Maps the two error-scoring rules to the integer codes 0 and 1 and back.
 */
package com.xh.acldlib.widget

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 判卷得分规则
 */
sealed class ErrorRuleType(val value: Int) {

    object noScoreChoices : ErrorRuleType(0)

    object OptionScoreAndOneOptionGets : ErrorRuleType(1)

    companion object {
        /**
         * 将Int类型的数据转换为得分规则
         * @param value 得分规则值
         * @return 得分规则
         */
        fun convert(value: Int?): ErrorRuleType {
            AppMethodBeat.i(101930)
            // Any value other than 1, null included, converts to noScoreChoices. For example,
            // convert(1) gives OptionScoreAndOneOptionGets and convert(7) gives noScoreChoices.
            val type = if (OptionScoreAndOneOptionGets.value == value)
                OptionScoreAndOneOptionGets
            else noScoreChoices
            AppMethodBeat.o(101930)
            return type
        }
    }
}
