/*
 * Serializable holder for a whole paper; Java serialization skips the @Transient topics list, so
 * it reads back as null.
 */
package com.xh.acldlib.bean.roll

import java.io.Serializable

/**
 * 作业卷子实体bean
 */
class WorkTopicDataBean : Serializable {
    var topicData: List<RollTopicDataBean>? = null

    var subject = 0
    var isCustomScore = false

    var workRollVersion = 1

    var isWrongQuestion = 0

    @Transient
    var topics: List<RollTopicBean>? = null
}
