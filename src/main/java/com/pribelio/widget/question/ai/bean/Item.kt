/*
 * One entry of the evaluation's "Sub-items" list, all fields nullable strings.
 */
package com.pribelio.widget.question.ai.bean

data class Item(
        val s_type: String?,
        val aa: String?,
        val s_scores: String?
)
