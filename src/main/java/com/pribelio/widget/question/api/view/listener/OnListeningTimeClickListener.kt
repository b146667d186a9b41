package com.pribelio.widget.question.api.view.listener

/**
 * Told when the listening time of a question is tapped.
 */
fun interface OnListeningTimeClickListener {
    fun onListeningTimeClick(questionId: String)
}
