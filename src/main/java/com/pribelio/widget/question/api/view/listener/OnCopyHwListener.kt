package com.pribelio.widget.question.api.view.listener

/**
 * Told when the first stroke set of a question is copied to be pasted elsewhere.
 */
fun interface OnCopyHwListener {
    fun onCopyHw(firstStroke: String?)
}
