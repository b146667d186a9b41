/*
 * Holds one question's score, keyed by id, optional sub-index and number.
 */
package com.pribelio.widget.question.ai.bean

data class AiTopicScoreDto(
    val topicId: String,
    val topicIndex: String?, //可为空
    val topicNo: Int,
    val score: Long
)
