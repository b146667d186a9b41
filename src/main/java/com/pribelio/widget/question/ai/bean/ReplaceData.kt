/*
 * Pairs a word with the changeable text meant to replace it.
 */
package com.pribelio.widget.question.ai.bean

data class ReplaceData(
    val word: Word,
    var newText: String
)
