/*
 * Carries the parameters for a similar-question flow: the work, student work and topic ids, the
 * recommended result and a flag for the change-topic button. getWorkKey builds a key from the
 * three ids through SimilarQuestionManager.
 */
package com.xh.acldstu.module.similar.bean

import com.xh.acldstu.module.similar.SimilarQuestionManager
import java.io.Serializable

/**
 * description： 相似题传递参数
 */
data class DoSimilarQuestionParamsBean(
    val workId: String?,
    val studentWorkId: String?,
    val topicId: String,
    var right: Int = 0,
    var recommendQuestionId:String?,
    var subjectId:Int
) : Serializable {
    /**
     * 推荐的相似题结果
     */
    var similarQuestionResult: SimilarRecommendResponse? = null

    /**
     * Starts true for every new instance.
     */
    var isShowChangeTopicButton = true

    /**
     * 由 workId、studentWorkId、topicId 得到的 key
     * @return String
     */
    fun getWorkKey(): String? {
        return SimilarQuestionManager.getWorkKey(workId, studentWorkId, topicId)
    }


    companion object {
        /**
         * A fixed id keeps the serialized form compatible when the class changes.
         */
        private const val serialVersionUID = -18939L
    }
}
