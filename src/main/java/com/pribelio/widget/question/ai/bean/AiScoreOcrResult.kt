/*
 * Groups nullable metadata, a read result and a mutable full word list.
 */
package com.pribelio.widget.question.ai.bean

data class AiScoreOcrResult(
    val metadata: Metadata?,
    val readResult: ReadResult?,
    var allWordList: List<Word>?
)
