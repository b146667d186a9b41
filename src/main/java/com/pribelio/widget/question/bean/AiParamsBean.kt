/*
 * Serializable parameter bundle for one question in one homework submission, carrying the homework
 * photos as a JSON string that is parsed into entities on demand.
 */
package com.pribelio.widget.question.bean

import com.google.gson.reflect.TypeToken
import com.xh.questiontype.bean.QTPhotoResultEntity
import com.pribelio.component.base.helper.GsonHelper
import java.io.Serializable

data class AiParamsBean(
    /**
     * 发次id
     */
    var studentWorkId: String?,
    /**
     * 题id
     */
    var questionId: String?,
    /**
     * 第几次发次
     */
    var index: Int,
    /**
     * 用户id
     */
    var userId: Long,
    /**
     * 作业图片QTPhotoResultEntity的json格式List
     */
    var photosJson: String?,
    /**
     * 作业名
     */
    var workName: String? = null,
    /**
     * 满分分数
     */
    var score: Double?,
): Serializable {
    /**
     * 原点阵数据
     */
    val QTPhotoResultEntityList: List<QTPhotoResultEntity>
        get() = photosJson?.let { json ->
            runCatching {
                // Parsed again on every read, with no caching; a null string, malformed JSON, or
                // JSON that Gson parses to null all yield a new empty list instead of an error.
                GsonHelper.gson.fromJson<MutableList<QTPhotoResultEntity>?>(json, object : TypeToken<List<QTPhotoResultEntity?>?>() {}.type)
            }.getOrNull()
        } ?: ArrayList()
}
