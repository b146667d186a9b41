/*
 * Defines the model for one error-book question's detail: fetching it by wrong question id,
 * handling old data, looking up questions by id, downloading urls, and saving or uploading a
 * picture, annotation, tag set and size. Each method returns nothing and reports through a
 * nullable RequestCallback.
 */
package com.xh.acldstu.module.errorbook.model

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion

interface IErrorQueDetailModel {
    fun getWrongQuestionId(wrongQuestionId: String?, requestCallback: RequestCallback<ErrorBookQuestion?>?)

    fun dealOldData(errorBookQuestion: ErrorBookQuestion?, requestCallback: RequestCallback<ErrorBookQuestion?>?)

    fun saveData(wrongQuestionId: String?, picUrl: String?, annotationPath: String?, tagSet: Set<Int>?, width: Int?, height: Int?, callback: RequestCallback<String?>?)

    fun getQuestionId(questionIds: List<String?>?, callBack: RequestCallback<List<QuestionBean?>?>?)


    /**
     * upload student new data to server.
     */
    fun uploadInfo(wrongQuestionId: String?, newPicPath: String?, newAnnotationPath: String?, tagSet: Set<Int>?, width: Int?, height: Int?, callback: RequestCallback<String?>?)

    /**
     * download the given urls.
     */
    fun downLoadErrorBookUrl(urls: Set<String>?, callback: RequestCallback<Map<String, String>?>?)
}
