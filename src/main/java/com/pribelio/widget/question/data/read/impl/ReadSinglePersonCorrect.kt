/*
 * Serves an AbstractRead with stored data for one question, picked by work key and question id.
 * Topic data, handwriting and empty data each come straight from their DAO with no merging, so a
 * null or missing record passes through unchanged.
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

class ReadSinglePersonCorrect : AbstractRead() {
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
     * The student handwriting image path is built by HwImageUtils.getXhHwImagePath from the same
     * work key, question id and emptyIndex.
     */
    override fun getStuHwImagePath(workKey: String, questionId: String, emptyIndex: Int): String {
        return HwImageUtils.getXhHwImagePath(workKey, questionId, emptyIndex)
    }

}
