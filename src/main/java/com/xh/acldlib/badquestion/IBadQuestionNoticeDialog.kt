package com.xh.acldlib.badquestion

import android.content.Context

/**
 * 描述：错题订正提示弹窗
 *
 */
interface IBadQuestionNoticeDialog {
    /**
     * 显示作业内改错题提示
     */
    fun showBadQuestionNoticeDialog(context: Context)
}
