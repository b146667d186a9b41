/*
 * Serializable, mutable holder for a paper question's book and catalog ids, content, score, type
 * and layout settings, plus an optional JoinSourceBean.
 */
package com.xh.acldlib.bean.roll

import com.pribelio.widget.question.bean.JoinSourceBean
import java.io.Serializable

/**
 * 作业卷子题实体数据
 */
class RollTopicBean : Serializable {
    var topicId: String? = null
    var bookId: String? = null
    var catalogId: String? = null
    /**
     * Unlike the other ids, synSystemCatalogId defaults to an empty string, not null.
     */
    var synSystemCatalogId = ""
    var systemCatalogId: String? = null
    var questionSystemType: Int = 0
    var score: Long = 0
    var content: String? = null
    var listeningText: String? = null
    var calcRulesJson: String? = null

    var otherFieldStr: String? = null
    var type: Int = 0

    /**
     * 是否可选
     */
    var optional = false
    var parentTopicId: String? = null

    /**
     * 题目布局类型
     */
    var layoutType = 1
    var joinSource: JoinSourceBean? = null
    var miniPick: Int? = null

    /**
     * sourceType is nullable but starts at 0.
     */
    var sourceType: Int? = 0
}
