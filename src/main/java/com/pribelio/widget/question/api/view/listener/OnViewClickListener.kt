package com.pribelio.widget.question.api.view.listener

import android.view.View

/**
 * Told when the question view is tapped, with the question's id, system type and layout type.
 */
fun interface OnViewClickListener {
    fun onViewClick(view: View, questionId: String, questionSystemType: Int, layoutType: Int)
}
