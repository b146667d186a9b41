package com.pribelio.widget.question.api.view.listener

/**
 * Told when a correcting tool (right, half right, wrong, score) is tapped outside a correct scene.
 */
fun interface OnCorrectToolsClickListener {
    fun onCorrectToolsClick(proofreadResult: Byte, correctScore: String?, score: Double)
}
