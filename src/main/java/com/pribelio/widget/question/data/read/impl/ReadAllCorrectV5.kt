/*
 * Extends ReadAllCorrect so that each result entry carries four handwriting contents. All four are
 * looked up in handwritingMap under the same workKey, questionId, index and area, and differ only
 * in the last key argument, 1 to 4.
 */
package com.pribelio.widget.question.data.read.impl

import com.xh.questiontype.bean.QTResultEntity
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.utils.EmptyDataMergeUtils
import com.pribelio.widget.question.utils.HandwritingMergeUtils

class ReadAllCorrectV5(
) : ReadAllCorrect() {

    override fun getQTResultEntry(
        resultEntity: QTResultEntity?,
        workKey: String,
        questionId: String,
        area: Int,
        index: Int,
        isHelp: Boolean,
        inputType: Int?,
        handwritingMap: Map<String, IHandwriting>?,
        emptyMap: Map<String, IEmptyData>?,
        score: Long
    ): QTResultEntity {
        // Entry 1 is fetched first because it is used twice: it is passed into the base builder,
        // and it becomes stuReply.
        val trend = handwritingMap?.get(
            HandwritingMergeUtils.getKey(workKey, questionId, index, area, 1)
        )
        // Delegates to the shorter overload, passing the empty-data entry, which is keyed only by
        // index and area and not by workKey or questionId.
        val entryEntity: QTResultEntity = getQTResultEntry(
            resultEntity,
            index, isHelp, inputType,
            emptyMap?.get(EmptyDataMergeUtils.getKey(index, area)),
            trend, score
        )
        // A null map, a missing key or null content each give an empty string, so after this
        // method all four reply fields are non-null.
        entryEntity.stuReply = trend?.content ?: ""
        //修改后答案
        entryEntity.stuReviseData = handwritingMap?.get(
            HandwritingMergeUtils.getKey(workKey, questionId, index, area, 2)
        )?.content ?: ""
        //正确答案
        entryEntity.tchCorrect = handwritingMap?.get(
            HandwritingMergeUtils.getKey(workKey, questionId, index, area, 3)
        )?.content ?: ""
        entryEntity.tchCorrectReviseData = handwritingMap?.get(
            HandwritingMergeUtils.getKey(workKey, questionId, index, area, 4)
        )?.content ?: ""
        return entryEntity
    }
}
