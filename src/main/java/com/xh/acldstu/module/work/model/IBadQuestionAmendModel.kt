/*
 * Model contract for wrong-question correction. It fetches updated questions for a work
 * asynchronously, or parses a JSON string into the same list synchronously.
 */
package com.xh.acldstu.module.work.model

import com.xh.acldlib.bean.UpdatedQuestionBean
import com.xh.acldlib.http.RequestCallback

/**
 * 错题修正
 */
interface IBadQuestionAmendModel {
    fun getUpdatedQuestions(workId: String?, questionIds: List<String>, callback: RequestCallback<List<UpdatedQuestionBean>?>)
    fun parseQuestionAmend(workId: String?, questionIds: List<String>, strJson: String?): List<UpdatedQuestionBean>?
}
