/*
 * Carries one sub-diagnosis entry: its report text, grade and sub-title.
 */
package com.pribelio.widget.question.ai.bean

data class SubDiagnosisDTO(
    val diagnosis_report: String?,
    val grade: String?,
    val sub_title: String?
)
