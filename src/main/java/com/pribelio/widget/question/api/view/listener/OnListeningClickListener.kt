package com.pribelio.widget.question.api.view.listener

/**
 * Told when the listening audio of a question is played (play true) or paused (play false).
 */
fun interface OnListeningClickListener {
    fun onListeningClick(questionId: String, listeningUrl: String?, play: Boolean)
}
