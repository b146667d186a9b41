package com.pribelio.widget.question.api.view.listener

import android.util.SparseArray
import android.widget.TextView

/**
 * Told, in the single-person correct view, when a question is expanded or collapsed and when its
 * blank numbers were restyled.
 */
interface ISinglePersonExpandListener {
    fun onSinglePersonExpand(topicId: String, expand: Boolean)

    fun onResetChangeTextNumBg(topicId: String, qtNumSparse: SparseArray<TextView>?)
}
