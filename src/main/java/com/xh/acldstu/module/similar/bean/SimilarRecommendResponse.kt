/*
 * Holds a recommendation result: an exercise id, question ids and question entries, and either
 * list may be null.
 */
package com.xh.acldstu.module.similar.bean

import java.io.Serializable

data class SimilarRecommendResponse(
    /**
     * 相似题id
     */
    var exerciseId:Long,

    var questionIds:List<String>?,

    var questions:List<SimilarTopicBean>?
)  : Serializable{
    companion object {
        private const val serialVersionUID: Long = -290827782905L
    }

}
