/*
 * Groups words into paragraphs, with a separate list of removed words; both lists default to
 * empty.
 */
package com.pribelio.widget.question.ai.bean

data class OcrProofResult(
    val imageUrl: String? = null,
    val isKK: Boolean? = false,
    val paragraphList: List<Paragraph> = mutableListOf(),
    val removeWordList: List<Word> = mutableListOf()
) {
    data class Paragraph(
        val words: List<Word>
    )
}
