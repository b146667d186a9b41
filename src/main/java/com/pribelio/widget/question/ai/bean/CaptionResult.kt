/*
 * Pairs a text string with a confidence score as a double.
 */
package com.pribelio.widget.question.ai.bean

data class CaptionResult(
    val confidence: Double,
    val text: String
)
