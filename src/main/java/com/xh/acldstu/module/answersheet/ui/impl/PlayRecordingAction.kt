/*
 * Deferred action that plays the recording at path for bean via RecordingManager, passing the
 * activity and its presenter's studentWorkId.
 */
package com.xh.acldstu.module.answersheet.ui.impl

import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldstu.manager.RecordingManager

/**
 * Describe:播放录音
 */
internal class PlayRecordingAction(private val act:DoSheetWorkAct, private val bean: SheetQuestionBean, private val path: String) : () -> Unit {
    override fun invoke() {
        RecordingManager.onPlayRecording(act, act.presenter?.studentWorkId, bean, path)
    }
}
