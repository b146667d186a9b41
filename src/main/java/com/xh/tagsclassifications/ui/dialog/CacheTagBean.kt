package com.xh.tagsclassifications.ui.dialog

/**
 * What the student chose in the tag dialog for a question put into the error book: subject,
 * how well it is mastered, the reasons it went wrong, its order and whether to review it.
 */
data class CacheTagBean(
    val subjectId: Int,
    val mastery: Int,
    val wrongReasonList: List<String>,
    val sortId: String,
    val isAddReview: Boolean
)
