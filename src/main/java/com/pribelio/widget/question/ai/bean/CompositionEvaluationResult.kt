/*
 * Serializable holder pairing one evaluation with result text, a retry flag and useTime.
 */
package com.pribelio.widget.question.ai.bean

import java.io.Serializable

data class CompositionEvaluationResult(
    val compositionEvaluation: CompositionEvaluation?,
    val result: String?,
    val retry: Boolean?,
    val useTime: Double?
) : Serializable
