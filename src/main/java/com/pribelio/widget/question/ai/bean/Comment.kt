/*
 * Data holder with two nullable string fields.
 */
package com.pribelio.widget.question.ai.bean

data class Comment(
    val a: String?,
    val b: String?
)
