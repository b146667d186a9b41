/*
 * Wraps a Chinese correction with its result text, a retry flag and elapsed time.
 */
package com.pribelio.widget.question.ai.bean

data class SmartCorrectionChineseResult(
    val smartCorrection: SmartCorrectionChinese?,
    val result: String?,
    val retry: Boolean?,
    val useTime: Double?
)
