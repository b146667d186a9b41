/*
 * Holds three nullable text fields of language feedback: correction, upgrading and style.
 */
package com.pribelio.widget.question.bean

data class LanguageExpression(
    val basic_error_correction: String?,
    val expression_and_upgrading: String?,
    val style_and_guidance: String?
)
