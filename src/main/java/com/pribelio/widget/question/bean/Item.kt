/*
 * Pairs original and corrected text with its sentence; only text can be reassigned.
 */
package com.pribelio.widget.question.bean

data class Item(
  val original_text: String?,
  val corrected_text: String?,
  val original_sentence: String?,
  var text: String?
)
