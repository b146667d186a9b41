/*
 * Holds strengths and weaknesses as plain strings; either list may be null.
 */
package com.pribelio.widget.question.bean

data class ImprovementSuggestions(
  val strengths: List<String>?,
  val weaknesses: List<String>?
)
