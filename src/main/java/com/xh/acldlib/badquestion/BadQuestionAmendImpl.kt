/*
 * Shows the correction notice only when the held context is an Activity that is still referenced
 * and not finishing; otherwise the dialog is skipped.
 */
package com.xh.acldlib.badquestion

import android.app.Activity
import android.content.Context

class BadQuestionAmendImpl(context: Context):AbstractBadQuestionAmend(context) {


    /**
     * 显示提示订正信息的弹窗
     */
    override fun showCorrectNoticeDialog(badQuestionNoticeDialog: IBadQuestionNoticeDialog) {
        val context = getContext() as? Activity
        if (context != null && !context.isFinishing) {
            badQuestionNoticeDialog.showBadQuestionNoticeDialog(context)
        }
    }
}
