/*
 * Wraps a nullable list of blocks, so callers must handle null.
 */
package com.pribelio.widget.question.ai.bean

data class ReadResult(
    val blocks: List<Block>?
)
