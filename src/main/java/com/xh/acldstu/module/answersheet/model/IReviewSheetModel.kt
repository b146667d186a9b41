/*
 * Contract for loading a student's reviewed answer sheet, with the result reported through a
 * request callback.
 */
package com.xh.acldstu.module.answersheet.model

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.answersheet.bean.ReviewSheetBean

interface IReviewSheetModel {
    fun getSheetAnswer(workId: String?, studentWorkId: String?, isExamSheet: Boolean, requestCallback: RequestCallback<ReviewSheetBean?>)
}
