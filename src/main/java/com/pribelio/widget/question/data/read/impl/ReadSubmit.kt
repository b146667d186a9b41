/*
 * Backs an AbstractRead with stored answer data for one question, keyed by work key and question
 * id. Topic data, handwriting and empty data are each returned straight from their DAO, so a null
 * or missing record reaches the caller unchanged.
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
class ReadSubmit : AbstractRead() {
    override fun getLocalTopicData(workKey: String, questionId: String): TopicDataBean? {
        return TopicDataDaoImpl.queryBean(workKey, questionId)
    }

    override fun getLocalHandwriting(workKey: String, questionId: String): List<IHandwriting>? {
        return HandwritingDaoImpl.readData(workKey, questionId)
    }

    /**
     * Empty data is read from EmptyDataDaoImpl alone, with no revise rows merged in.
     */
    override fun getLocalEmptyData(workKey: String, questionId: String): List<IEmptyData>? {
        return EmptyDataDaoImpl.readData(workKey, questionId)
    }

    /**
     * Image paths come from HwImageUtils.getYzyHwImagePath, which takes the same work key,
     * question id and emptyIndex.
     */
    override fun getStuHwImagePath(workKey: String, questionId: String, emptyIndex: Int): String {
        return HwImageUtils.getYzyHwImagePath(workKey, questionId, emptyIndex)
    }

}
