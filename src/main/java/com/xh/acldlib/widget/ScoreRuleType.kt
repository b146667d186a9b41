/*
 * Gives each of the two rule objects an integer code, and convert maps a code back to one of them.
 */
package com.xh.acldlib.widget

/**
 * 扣分规则
 *
 * @param value 扣分规则的码值
 */
sealed class ScoreRuleType private constructor(val value: Int) {

    /**
     * 扣一半分或缺选选项
     */
    object HalfScoreOrFewerChoices : ScoreRuleType(value = 0)

    /**
     * 选项得分和一个选项得分
     */
    object OptionScoreAndOneOptionGets : ScoreRuleType(value = 1)

    companion object {
        /**
         * Any value other than 1, including null, maps to HalfScoreOrFewerChoices. For example,
         * convert(7) returns HalfScoreOrFewerChoices.
         */
        fun convert(value: Int?) =
            if (OptionScoreAndOneOptionGets.value == value)
                OptionScoreAndOneOptionGets
            else HalfScoreOrFewerChoices
    }
}
