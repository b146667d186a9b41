/*
 * Holds nullable review text on content, structure and language, and a word count.
 */
package com.pribelio.widget.question.bean

data class Review(
    val content_and_theme: String?,
    val structure_and_logic: String?,
    val language_and_expression: String?,
    val word_count: Int?
)
