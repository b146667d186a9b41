/*
 * Holds original and corrected text plus comments; only original_text can be reassigned.
 */
package com.pribelio.widget.question.ai.bean

data class ItemsDTO(
        val corrected_text: String?,
        var original_text: String?,
        val comments: List<Comment>?,
        val text: String?,

        val comment: String?
)
