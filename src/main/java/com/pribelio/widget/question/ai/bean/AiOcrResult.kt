/*
 * Bundles nullable OCR text, image URL and OCR type strings.
 */
package com.pribelio.widget.question.ai.bean

data class AiOcrResult(
    val ocrResult: String?, val imageUrl: String?, val ocrType: String?
)
