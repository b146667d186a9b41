package com.pribelio.widget.question.api.view.listener

import android.view.View

/**
 * Told when the teacher marks a student's answer as excellent (shown on the board) or takes the
 * mark back; [callback] receives whether the board was set and the board's name.
 */
interface OnExcellentListener {
    fun onExcellent(
        view: View,
        index: Int,
        stuId: Long,
        proofreadResult: Byte,
        isExhibition: Boolean,
        callback: (Boolean, String?) -> Unit
    )
}
