/*
 * Holds matching works and questions from a search; hasNext is true only when topicNext equals 1.
 */
package com.xh.acldstu.module.homework.bean

import com.xh.acldstu.bean.WorkList

/**
 * 描述：搜索的结果实体
 */
data class SearchResultBean(
    var stuWorkList: List<WorkList>?,
    var topicSearchResultList: List<SearchQuestionBean>?,
    var topicNext: Int
) {

    fun hasNext(): kotlin.Boolean {
        return topicNext == 1
    }
}
