/*
 * Holds a height and width pair as plain integers.
 */
package com.pribelio.widget.question.ai.bean

data class Metadata(
    val height: Int,
    val width: Int
)
