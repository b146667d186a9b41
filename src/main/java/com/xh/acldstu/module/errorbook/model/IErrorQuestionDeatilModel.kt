/*
 * Declares loading a subject's error-book questions with a show count and search flag, and
 * uploading new annotations.
 */
package com.xh.acldstu.module.errorbook.model

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion

interface IErrorQuestionDeatilModel {
    fun getQuestionData(subjectId: Int?, showCount: Int, isSearchData: Boolean, requestCallback: RequestCallback<List<ErrorBookQuestion>?>?)

    fun uploadStuNewAnnotation(subject: Int?, questionList: List<ErrorBookQuestion>?, callback: RequestCallback<String?>?)

}
