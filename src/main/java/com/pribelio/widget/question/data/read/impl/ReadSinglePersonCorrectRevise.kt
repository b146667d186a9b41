/*
 * Feeds an AbstractRead with one question's stored data, looked up by work key and question id.
 * Each of topic data, handwriting and empty data is returned directly from its own DAO, so a null
 * or absent record reaches the caller as is.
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

class ReadSinglePersonCorrectRevise : AbstractRead() {
    override fun getLocalTopicData(workKey: String, questionId: String): TopicDataBean? {
        return TopicDataDaoImpl.queryBean(workKey, questionId)
    }

    override fun getLocalHandwriting(workKey: String, questionId: String): List<IHandwriting>? {
        return HandwritingDaoImpl.readData(workKey, questionId)
    }

    override fun getLocalEmptyData(workKey: String, questionId: String): List<IEmptyData>? {
        return EmptyDataDaoImpl.readData(workKey, questionId)
    }

    /**
     * The handwriting image path comes from HwImageUtils.getXhHwImagePath, given the same work
     * key, question id and emptyIndex.
     */
    override fun getStuHwImagePath(workKey: String, questionId: String, emptyIndex: Int): String {
        return HwImageUtils.getXhHwImagePath(workKey, questionId, emptyIndex)
    }

}
