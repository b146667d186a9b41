/*
 * Reads empty data, topic data and handwriting from their local DAOs by workKey and questionId,
 * and returns no student handwriting image path. It also exposes a settable default handwriting
 * string through getTestDefaultStuHw. ReadBrowse and ReadProof extend it and change only the image
 * path.
 */
package com.pribelio.widget.question.data.read.impl

import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.bean.TopicDataBean
import com.pribelio.widget.question.data.read.AbstractRead
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.db.TopicDataDaoImpl

/**答题状态
 */
open class ReadDoing(
) : AbstractRead() {

    /**
     * Handed back unchanged by getTestDefaultStuHw, and null unless a caller assigns it.
     */
    var addTestDefaultStuHw: String? = null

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

    override fun getTestDefaultStuHw() = addTestDefaultStuHw

}
