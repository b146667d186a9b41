package com.pribelio.widget.question.api.view.listener

/**
 * Told when an image of the question stem is tapped, with its url or base64 data.
 */
interface OnImageClickListener {
    fun onImageClick(urlOrBase64: String)
}
