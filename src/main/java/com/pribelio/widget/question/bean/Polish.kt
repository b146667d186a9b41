/*
 * Holds a revision result: title, original and revised text, and optional Change entries.
 */
package com.pribelio.widget.question.bean

data class Polish(
    val title: String?,
    val original_text: String?,
    val revised_text: String?,
    val changes: List<Change>?
)
