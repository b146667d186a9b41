package com.pribelio.widget.question.api.view.listener

/**
 * Told when a student's name in a question is tapped: the question's id, the student's id and name.
 */
fun interface OnNameClickListener {
    fun onNameClick(questionId: String, stuId: Long, name: String?)
}
