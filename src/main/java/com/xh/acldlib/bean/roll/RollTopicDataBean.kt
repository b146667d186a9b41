/*
 * Serializable, mutable holder for one question in a paper: ids, numbering, scores, stem and
 * explanation content, listening media, and its answer options as RollTopicAnswerDataBean items.
 */
package com.xh.acldlib.bean.roll

import java.io.Serializable

/**
 * 作业卷子题实体数据
 */
class RollTopicDataBean : Serializable {
    var titleId: String? = null
    var questionId: String? = null

    var parentQuestionId: String? = null
    var questionNumber: String? = null
    var drawingUrl: String? = null
    var totalScores: Long = 0

    var bookId: String? = null
    var catalogId: String? = null
    var content: String? = null
    var otherFieldStr: String? = null
    /**
     * 是否可选
     */
    var optional = false

    var listeningText: String? = null
    var listeningUrl: String? = null
    var topicAnswers: List<RollTopicAnswerDataBean>? = null

    var userType = 0

    var systemType = 0
    var stemContent: String? = null
    var stemContentType = 0
    var explainContent: String? = null
    var explainContentType = 0

    /**
     * 题目布局类型
     */
    var questionLayoutType = 1

    /**
     * isTitle, isAllDoFlag and isEncrypt are Int flags that default to 0, not Booleans.
     */
    var isTitle = 0
    var isAllDoFlag = 0
    var isEncrypt = 0

    var isWrongQuestion = 0
}
