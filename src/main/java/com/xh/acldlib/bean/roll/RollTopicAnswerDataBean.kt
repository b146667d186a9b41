/*
 * Serializable, mutable holder for one answer option of a paper question, with content, input,
 * index and score fields that default to null or zero.
 */
package com.xh.acldlib.bean.roll

import java.io.Serializable

/**
 * 作业卷子题子实体数据
 */
class RollTopicAnswerDataBean : Serializable {
    var answerContent: String? = null
    var calcRulesJson: String? = null

    /**
     * 内容类型
     */
    var answerContentType = 0

    /**
     * 选项序号
     */
    var index = 0
    var inputType = 0
    var keyboardType: String? = null

    /**
     * 总共有多少个选择
     */
    var optionNum = 0

    /**
     * 原始index
     */
    var orgIndex = -1
    var score: Long = 0
    var orgQuestionId: String? = null
    var questionId: String? = null
}
