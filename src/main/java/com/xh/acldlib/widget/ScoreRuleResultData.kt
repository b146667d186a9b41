package com.xh.acldlib.widget

/**
 * 评分规则。输出结果
 *
 * @param scoreRule 评分规则
 * @param errorRule 评分错误的扣分规则
 * @param checkScore 对勾分值设置
 * */
data class ScoreRuleResultData(
    var scoreRule: ScoreRuleType,
    var errorRule: ErrorRuleType,
    var checkScore: Long
) {
}
