/*
 * Holds one Chinese statement-optimization result with its result text, retry flag and time taken.
 */
package com.pribelio.widget.question.ai.bean

data class StatementOptimizationChineseResult(
    val statementOptimizationChinese: StatementOptimizationChinese?,
    val result: String?,
    val retry: Boolean?,
    val useTime: Double?
)
