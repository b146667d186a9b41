/*
 * Groups four assessment parts into one value; any of the four may be null.
 */
package com.pribelio.widget.question.bean

data class Diagnosis(
  val content_and_theme: ContentTheme?,
  val structure_and_logic: StructureLogic?,
  val language_and_expression: LanguageExpression?,
  val thinking_improvement: ThinkingImprovement?
)
