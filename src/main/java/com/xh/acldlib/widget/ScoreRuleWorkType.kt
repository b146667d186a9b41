package com.xh.acldlib.widget

/**
 * 评分扣分作业类型
 */
sealed class ScoreRuleWorkType {
    /** 普通作业 */
    object WorkNormal : ScoreRuleWorkType()

    /** 答题卡作业 */
    object WorkAnswerSheet : ScoreRuleWorkType()
}
