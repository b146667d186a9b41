/*
 * Handles the recorded audio bean: registers bean's stored answer url (not the received bean's)
 * with RecordingManager, forwards the audio bean to success, then drops the activity's dialog
 * reference.
 */
package com.xh.acldstu.module.answersheet.ui.impl

import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldstu.manager.RecordingManager

/**
 * Describe:开始录音事件回调
 */
internal class StartRecordingCallback(private val bean: SheetQuestionBean, private val success: (SheetRecordingAudioBean) -> Unit, private val act:DoSheetWorkAct) : (SheetRecordingAudioBean) -> Unit{
    override fun invoke(it: SheetRecordingAudioBean) {
        //将该路径添加到录音集合中
        RecordingManager.addRecordingFilePath(bean.recordingAudioStuAnswerBean?.url)
        success(it)
        // With it null, LimitTimeDownTimer.onFinish finds no dialog to stop.
        act.recordDialog = null
    }
}
