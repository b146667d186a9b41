/*
 * Gives an AbstractRead the stored answer data of one question, found by work key and question id.
 * Each of topic data, handwriting and empty data is passed on directly from its DAO, so a null or
 * absent record comes back unchanged.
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

/**********************************************
 **                                           *
 **  Tips :  作答状态，读取本地数据库的数据    *
 **                                           *
 ***********************************************/
class ReadSubmitSimilarQuestion : AbstractRead() {
    override fun getLocalTopicData(workKey: String, questionId: String): TopicDataBean? {
        return TopicDataDaoImpl.queryBean(workKey, questionId)
    }

    override fun getLocalHandwriting(workKey: String, questionId: String): List<IHandwriting>? {
        return HandwritingDaoImpl.readData(workKey, questionId)
    }

    /**
     * Only EmptyDataDaoImpl rows are returned; no revise table is consulted or merged.
     */
    override fun getLocalEmptyData(workKey: String, questionId: String): List<IEmptyData>? {
        return EmptyDataDaoImpl.readData(workKey, questionId)
    }

    /**
     * The handwriting image path is built by HwImageUtils.getYzyHwImagePath from the same work
     * key, question id and emptyIndex.
     */
    override fun getStuHwImagePath(workKey: String, questionId: String, emptyIndex: Int): String {
        return HwImageUtils.getYzyHwImagePath(workKey, questionId, emptyIndex)
    }

}
