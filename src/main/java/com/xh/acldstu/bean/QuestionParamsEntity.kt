/*
 * Plain mutable holder for one question's parameters, visible only within its module through
 * internal properties.
 */
package com.xh.acldstu.bean

import com.xh.questiontype.bean.QTQuestion

class QuestionParamsEntity {
    internal var topicId: String? = null
    internal var topicNum: String? = null
    internal var topicType: Int = 0
    internal var topicTitle: String? = null

    /**
     * 题目支持的布局类型
     */
    internal var questionLayoutType = 1
    /**
     * Defaults to false, so the answer stays hidden unless this is set.
     */
    internal var showAnswer: Boolean = false
    internal var qtQuestion: QTQuestion? = null
}
