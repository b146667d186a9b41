/*
 * Pairs a nullable title with a nullable SubDiagnosisDTO.
 */
package com.pribelio.widget.question.ai.bean

data class CompositionDiagnosisSub(
    val sub_diagnosis: SubDiagnosisDTO?,
    val title: String?
)
