/*
 * Serializable holder for a nullable list of CompositionDiagnosisSub entries plus result text, a
 * retry flag and useTime.
 */
package com.pribelio.widget.question.ai.bean

import java.io.Serializable

data class CompositionDiagnosisSubResult(
    val compositionDiagnosisSubList: List<CompositionDiagnosisSub>?,
    val result: String?,
    val retry: Boolean?,
    val useTime: Double?
) : Serializable
