package com.xh.acldlib.widget

/**
 * 评分扣分等设置信息
 */
data class ScoreRuleData(

    /** 作业类型 */
    val workType: ScoreRuleWorkType = ScoreRuleWorkType.WorkNormal,

    /** 默认试题的分数 */
    val score: Long,

    /** 评分规则 */
    var scoreRule: ScoreRuleType = ScoreRuleType.HalfScoreOrFewerChoices,

    /** 评分错误的扣分规则 */
    var errorRule: ErrorRuleType = ErrorRuleType.noScoreChoices,

    /** 对勾分值，可为空 */
    var checkScore: Long? = null,

    /** 是否可以更改规则 */
    val canChangeRule: Boolean = true,

    /** 是否为标题批量设定分数 */
    val isBatchSetScoreForTitle: Boolean = false
) {

}
