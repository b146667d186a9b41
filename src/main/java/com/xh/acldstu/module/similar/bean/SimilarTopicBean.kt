/*
 * Pairs one recommended question id with the id of its original question, and both may be null.
 */
package com.xh.acldstu.module.similar.bean

import java.io.Serializable

data class SimilarTopicBean(

    /**
     * 原题id
     */
    var parentQuestionId:String?,
    var questionId:String?

) :Serializable{
    companion object {
        private const val serialVersionUID: Long = -97L
    }

}
