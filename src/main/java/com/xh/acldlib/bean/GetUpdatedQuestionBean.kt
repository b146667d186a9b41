package com.xh.acldlib.bean

/**
 * 查询更新内容
 * @property questionIdList List<String> 多个问题id
 * @property workId String?
 */
data class GetUpdatedQuestionBean(
    val questionIdList: List<String>,
    val workId: String? = null
)
