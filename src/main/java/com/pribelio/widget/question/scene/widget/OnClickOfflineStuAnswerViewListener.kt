package com.pribelio.widget.question.scene.widget

/**
 * Told when one of the student's offline answer images is tapped, with its position and all urls.
 */
fun interface OnClickOfflineStuAnswerViewListener {
    fun onClickReviewImage(position: Int, answerUrls: List<String>?)
}
