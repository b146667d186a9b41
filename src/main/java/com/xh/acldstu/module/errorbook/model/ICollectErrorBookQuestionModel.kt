/*
 * Declares the model contract for collecting questions into the error book. initCollectRequestBean
 * and its V5 variant build the nullable CollectQuestionBean that collectToErrorBookModel accepts.
 * upload sends a file, and deleteQuestion removes questions. The builders return their bean
 * directly, while the other three methods report a String result through a RequestCallback.
 */
package com.xh.acldstu.module.errorbook.model

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.errorbook.bean.CollectQuestionBean
import com.xh.acldstu.module.work.bean.TopicV1
import com.xh.acldstu.module.work.bean.UploadRequest
import com.pribelio.widget.question.api.view.ILabel

/**
 * The V5 builder takes the same parameters as initCollectRequestBean except the topicV1s list.
 */
interface ICollectErrorBookQuestionModel {

    /**
     * collect question into error book
     */
    fun collectToErrorBookModel(collectQuestionBean: CollectQuestionBean?, callback: RequestCallback<String>)

    /**
     * init request body object: [CollectQuestionBean]
     */
    fun initCollectRequestBean(
            questionIds: Map<String, String>?,
            topicV1s: List<TopicV1>?,
            qtJsonMap: Map<String, String>,
            pictureUrl: String?,
            workId: String?,
            studentWorkId: String?,
            subject: Int?,
            teacherId: Long?,
            workName: String?,
            width: Int,
            height: Int,
            questionIdsString: String?,
            userTypeMap: Map<String, Int?>,
            playSpeed: Float?,
            topicMap: LinkedHashMap<String, MutableList<ILabel>>?
    ): CollectQuestionBean?

    /**
     * init request body object for V5: [CollectQuestionBean]
     */
    fun initCollectRequestBeanV5(
            questionIds: Map<String, String>?,
            qtJsonMap: Map<String, String>,
            pictureUrl: String?,
            workId: String?,
            studentWorkId: String?,
            subject: Int?,
            teacherId: Long?,
            workName: String?,
            width: Int,
            height: Int,
            questionIdsString: String?,
            userTypeMap: Map<String, Int?>,
            playSpeed: Float?,
            topicMap: LinkedHashMap<String, MutableList<ILabel>>?
    ): CollectQuestionBean?

    /**
     * upload file
     */
    fun upload(request: UploadRequest, callback: RequestCallback<String>)

    /**
     * Unlike the list model's deleteQuestion, this takes a mutable id list and a non-null
     * callback.
     */
    fun deleteQuestion(questionIds: MutableList<String>, callback: RequestCallback<String>)
}
