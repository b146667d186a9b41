/*
 * Holds optimization text and an essay title alongside a nullable list.
 */
package com.pribelio.widget.question.ai.bean

data class StatementOptimizationChinese(
    val a: List<ADTO>?,
    val optimization: String?,
    val essay_title: String?
)
