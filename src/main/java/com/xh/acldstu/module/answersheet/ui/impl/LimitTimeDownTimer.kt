/*
 * Counts down the limited-time answering window in one-second ticks, updating the tvLimitTime
 * label and its colour as time runs out. When it ends, it stops any open recording dialog and
 * accessory playback, hides the title, logs, and posts LimitTimeFinishEvent. It then submits the
 * sheet data through queryLimitWork, whose callback calls endLimitTimeDown.
 */
package com.xh.acldstu.module.answersheet.ui.impl

import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.SheetRecyclerView
import com.xh.acldstu.R
import com.xh.acldstu.manager.RecordingManager
import com.xh.acldstu.module.work.event.LimitTimeFinishEvent
import com.pribelio.component.base.log.LogManager
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * Describe:限时模式下的倒计时
 */
class LimitTimeDownTimer(private val reamingTime: Long, private val act:DoSheetWorkAct) : CountDownTimer(reamingTime, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Ticks that land while the activity is finishing touch no views.
        if (act.isFinishing) {
            return
        }
        val second = (millisUntilFinished / 1000).toInt()
        val sS = (second % 60).toString()
        // In the last 11 seconds the activity restyles the view with the bare seconds, e.g. 9500
        // ms gives "9".
        if (millisUntilFinished <= 1000 * 11) {
            act.changeLimitViewStyle(sS)
        } else {
            // Above five minutes the label is white, otherwise color_ff3c34.
            if (millisUntilFinished > 1000 * 60 * 5) {
                act.findViewById<TextView>(R.id.tvLimitTime).setTextColor(ContextCompat.getColor(act, R.color.white))
            } else {
                act.findViewById<TextView>(R.id.tvLimitTime).setTextColor(ContextCompat.getColor(act, R.color.color_ff3c34))
            }
            // Pads minutes and seconds to two digits: 125400 ms gives second 125, so 02:05.
            var iM = (second / 60).toString()
            if (iM.length == 1) {
                iM = "0" + iM
            }
            var sSS = sS
            if (sSS.length == 1) {
                sSS = "0$sSS"
            }
            act.findViewById<TextView>(R.id.tvLimitTime).text = String.format(Locale.CHINA, "限时 %s:%s", iM, sSS)
        }
    }

    override fun onFinish() {
        //关闭已经打开的录音弹窗
        val recordDialog = act.recordDialog
        if (recordDialog != null) {
            if (recordDialog.isShowing) {
                recordDialog.forceStopRecording()
            }
            act.recordDialog = null
        }
        //关闭正在播放的录音
        RecordingManager.closeAccessoryPlayer()

        //固定的头部
        act.showTitleView(false)
        LogManager.getInstance().write(act.presenter.studentWorkId, "V4 答题卡做题倒计时结束")
        EventBus.getDefault().post(LimitTimeFinishEvent())
        // Knots are opened before getWorkDataSet reads the same list.
        SheetHelper.openAllKnot(act.findViewById<SheetRecyclerView>(R.id.sheetList))
        act.presenter.queryLimitWork(SheetHelper.getWorkDataSet(act.findViewById<SheetRecyclerView>(R.id.sheetList)),LimitTimeFinishCallback(act))
    }
}
