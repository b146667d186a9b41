/*
 * Result of checking a student answer against the standard answer, with each mismatched span.
 */
package com.pribelio.component.base.bean

data class CompareResult(
    var correct: Boolean,
    var differences: List<Difference>
)
