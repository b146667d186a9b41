/*
 * Immutable holder pairing a topic id and number with photo size and a start height.
 */
package com.pribelio.widget.question.ai.bean

data class AiScoreOrcMergePhoto(
    val topicId: String,

    val topicNo: Int,

    val photoWidth: Int,

    val photoHeight: Int,

    val startHeight: Int,
)
