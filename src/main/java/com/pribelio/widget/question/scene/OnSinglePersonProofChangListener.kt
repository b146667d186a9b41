package com.pribelio.widget.question.scene

/**
 * Told when the teacher's proofread result of one blank of a student's question changes.
 */
interface OnSinglePersonProofChangListener {
    fun onProofChange(studentWorkId: String, questionId: String, emptyIndex: Int, area: Int, proof: Int)
}
