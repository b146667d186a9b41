/*
 * Wraps an optional list of Line entries, which may be null.
 */
package com.pribelio.widget.question.ai.bean

data class Block(
    val lines: List<Line>?
){
}
