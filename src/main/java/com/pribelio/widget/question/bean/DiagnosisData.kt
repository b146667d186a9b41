/*
 * Bundles a review, a diagnosis and improvement suggestions; each may be null.
 */
package com.pribelio.widget.question.bean

import java.io.Serializable

data class DiagnosisData(
  val review: Review?,
  val diagnosis: Diagnosis?,
  val improvement_suggestions: ImprovementSuggestions?
):Serializable
