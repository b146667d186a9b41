/*
 * Reads one question's stored data for an AbstractRead, merging empty data from two tables.
 * getLocalEmptyData joins EmptyDataDaoImpl rows with ReviseEmptyDataDaoImpl rows by the key getKey
 * builds: matched rows keep the initial bean but take their flags from the revise table.
 * getMergeState hands the base class's merged map to an optional listener before returning it.
 */
package com.pribelio.widget.question.data.read.impl

import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.api.view.listener.ISinglePersonMergeDataListener
import com.pribelio.widget.question.bean.TopicDataBean
import com.pribelio.widget.question.data.read.AbstractRead
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.db.ReviseEmptyDataDaoImpl
import com.pribelio.widget.question.db.TopicDataDaoImpl
import com.pribelio.widget.question.utils.HwImageUtils

class ReadSinglePersonCorrectV5(var listener: ISinglePersonMergeDataListener?) : AbstractRead() {
    override fun getLocalTopicData(workKey: String, questionId: String): TopicDataBean? {
        return TopicDataDaoImpl.queryBean(workKey, questionId)
    }

    override fun getLocalHandwriting(workKey: String, questionId: String): List<IHandwriting>? {
        return HandwritingDaoImpl.readData(workKey, questionId)
    }

    override fun getLocalEmptyData(workKey: String, questionId: String): List<IEmptyData>? {
        val initList = EmptyDataDaoImpl.readData(workKey, questionId)
        val localList = ReviseEmptyDataDaoImpl.readData(workKey, questionId)
        // mutableMapOf keeps insertion order, so revise rows stay in read order and unmatched
        // initial rows are appended after them.
        val result = mutableMapOf<String, IEmptyData>()
        localList?.let {
            for (localBean in it) {
                val key =
                        getKey(localBean.getStudentWorkId(), localBean.getQuestionId(), localBean.getEmptyIndex(), localBean.getArea())
                result[key] = localBean
            }
        }
        initList?.let {
            for (initBean in it) {
                val key =
                        getKey(initBean.getStudentWorkId(), initBean.getQuestionId(), initBean.getEmptyIndex(), initBean.getArea())
                val localBean = result[key]
                // With no revise row for this key the initial bean goes in as is; otherwise it
                // replaces the revise bean, and null flags count as false.
                if (localBean == null) {
                    result[key] = initBean
                } else {
                    // Carry the revise state of the local entry over to the initial entry
                    initBean.localRestState = localBean.isLocalRevise() ?: false
                    initBean.reviseState = localBean.isRestRevise() ?: false
                    result[key] = initBean
                }
            }
        }
        // When both reads return null or empty, the result is null rather than an empty list.
        return if (result.isEmpty()) null else ArrayList(result.values)
    }

    override fun getStuHwImagePath(workKey: String, questionId: String, emptyIndex: Int): String {
        return HwImageUtils.getXhHwImagePath(workKey, questionId, emptyIndex)
    }

    fun getKey(
        studentWorkId: String?, questionId: String?, emptyIndex: Int, area: Int
    ): String {
        // A null id prints as "null" in the key; studentWorkId w1, questionId q3, emptyIndex 0 and
        // area 2 give w1_q3_0_2.
        return studentWorkId + "_" + questionId + "_" + emptyIndex + "_" + area
    }

    override fun getMergeState(
        initEmptyDataList: List<IEmptyData>?, localEmptyDataList: List<IEmptyData>?
    ): Map<String, IEmptyData> {
        val result = super.getMergeState(initEmptyDataList, localEmptyDataList)
        // The listener sees the same map that is returned; when it is null nobody is notified.
        listener?.onSinglePersonMergeData(result)
        return result
    }

}
