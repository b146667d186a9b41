/*
 * An AbstractRead subclass that supplies only handwriting from local storage, read through
 * HandwritingDaoImpl by workKey and questionId. Local empty data, topic data and the student
 * handwriting image path all come back null, so for those the caller gets nothing local. The class
 * is open, and ReadAllCorrectV5 builds on it.
 */
package com.pribelio.widget.question.data.read.impl

import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.api.ITopicData
import com.pribelio.widget.question.data.read.AbstractRead
import com.pribelio.widget.question.db.HandwritingDaoImpl

open class ReadAllCorrect(
) : AbstractRead() {

    override fun getLocalEmptyData(
        workKey: String,
        questionId: String
    ): List<IEmptyData>? = null

    override fun getLocalTopicData(
        workKey: String,
        questionId: String,
    ): ITopicData? = null

    override fun getLocalHandwriting(
        workKey: String,
        questionId: String
    ): List<IHandwriting>? = HandwritingDaoImpl.readData(workKey, questionId)

    override fun getStuHwImagePath(workKey: String, questionId: String, emptyIndex: Int): String? = null

}
