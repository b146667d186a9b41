package com.pribelio.widget.question.api.view.listener

/**
 * Told when the display board button of a question is tapped, with the board type.
 */
fun interface OnDisplayBoardClickListener {
    fun onDisplayBoardClick(type: Int)
}
