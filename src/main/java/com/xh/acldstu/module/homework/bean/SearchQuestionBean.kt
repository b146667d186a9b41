/*
 * A serializable record for one searched question, with helpers that derive display values from
 * its fields.
 */
package com.xh.acldstu.module.homework.bean

import com.xh.acldstu.bean.base.QuestionUserType
import com.xh.acldstu.common.db.DBUtil
import java.io.Serializable

/**
 * 描述：搜索题库列表实体类
 */
data class SearchQuestionBean(
    val parentTopicId: String,
    val createTime: String,
    val topicId: String,
    val name: String,
    val questionUserType: Int,
    val workId: String,
    val studentWorkId: String,
    private val questionSystemType: Int,
    val schedule: Int,
    val content: String,
    val contentUrl: String
) : Serializable {

    /**
     * Looks up the user type record in the local database by questionUserType; returns an empty
     * string when no record exists.
     */
    fun getUserTypeName(): String {
        val qut: QuestionUserType? = DBUtil.getQuestionUserTypeService().query(questionUserType.toLong())
        if (qut != null) {
            return qut.name
        }
        return ""
    }

    fun getValidTopicIc(): String {
        // When parentTopicId is "0" the question's own topicId is returned; any other value
        // returns the parent id.
        return if (parentTopicId != "0") parentTopicId else topicId
    }
}
