/*
 * Contract for reading one question's data for a workKey into initData, with sourceId optional and
 * null by default.
 */
package com.pribelio.widget.question.data.read

import com.xh.questiontype.bean.QTQuestion
import com.pribelio.widget.question.api.IQuestionData

interface IReadData {

    fun read(
        workKey: String, question: QTQuestion,
        initData: IQuestionData, isReadLocalData: Boolean, sourceId: String? = null
    )
}
