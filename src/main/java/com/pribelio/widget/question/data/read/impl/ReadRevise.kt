/*
 * Reads empty data, topic data and handwriting from their local DAOs by workKey and questionId.
 * For each emptyIndex it builds the student handwriting image path with
 * HwImageUtils.getXhHwImagePath rather than returning null. The class is open, and ReadReviseV5
 * extends it to change how empty data is merged and to choose the image path by submit state.
 */
package com.pribelio.widget.question.data.read.impl

import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.bean.TopicDataBean
import com.pribelio.widget.question.data.read.AbstractRead
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.db.TopicDataDaoImpl
import com.pribelio.widget.question.utils.HwImageUtils

open class ReadRevise(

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

    override fun getStuHwImagePath(workKey: String, questionId: String, emptyIndex: Int): String? =
        HwImageUtils.getXhHwImagePath(workKey, questionId, emptyIndex)
}
