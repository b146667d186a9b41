/*
 * Performs the same local reads as ReadDoing: empty data, topic data and handwriting come from
 * their DAOs by workKey and questionId, and the student handwriting image path is null. Unlike
 * ReadDoing, it does not override getTestDefaultStuHw, so whatever AbstractRead provides for that
 * applies.
 */
package com.pribelio.widget.question.data.read.impl

import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.bean.TopicDataBean
import com.pribelio.widget.question.data.read.AbstractRead
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.db.TopicDataDaoImpl

open class ReadDoingAutoCorrect(
    
) : AbstractRead() {

    override fun getLocalEmptyData(
        workKey: String,
        questionId: String
    ): List<IEmptyData>? = EmptyDataDaoImpl.readData(workKey, questionId)

    override fun getLocalTopicData(
        workKey: String,
        questionId: String,
    ): TopicDataBean? = TopicDataDaoImpl.queryBean(workKey, questionId)

    override fun getLocalHandwriting(
        workKey: String,
        questionId: String
    ): List<IHandwriting>? = HandwritingDaoImpl.readData(workKey, questionId)

    override fun getStuHwImagePath(workKey: String, questionId: String, emptyIndex: Int): String? = null
    
}
