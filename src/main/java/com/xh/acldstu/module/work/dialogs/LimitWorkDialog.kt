/*
 * Sets up the dialog shown before a timed assignment starts. convertView fills the
 * dialog_limit_work layout from workBean: its name, its score, the time limit in minutes and the
 * current battery level, coloured by a 40% threshold. Tapping the confirm area calls the callback
 * first. It then stores the limit in milliseconds and the start time under keys ending in
 * studentWorkId, writes two log entries and dismisses the dialog. workBean should be set through
 * newInstance before the view is converted. Without a callback nothing is stored or logged, but
 * the dialog still dismisses.
 */
package com.xh.acldstu.module.work.dialogs

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.xh.acldlib.utils.CalTimeUtil
import com.xh.acldlib.utils.ServerKeyUtil
import com.xh.acldstu.R
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.constants.Constants
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.widget.dialogs.base.BaseDialog
import com.xh.xhcore.common.util.XHSPUtil
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType
import com.pribelio.component.base.log.LogManager

import java.util.Locale

class LimitWorkDialog : BaseDialog() {
    var workBean: WorkList? = null
    var callback: Callback? = null

    companion object {
        /**
         * Preferred way to create the dialog, because it attaches the assignment before
         * convertView reads it.
         */
        fun newInstance(workBean: WorkList): LimitWorkDialog {
            val dialog = LimitWorkDialog()
            dialog.workBean = workBean
            return dialog
        }
    }

    fun setCallBack(callback: Callback): LimitWorkDialog {
        this.callback = callback
        return this
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialog?) {
        val tvTitle = holder?.getView(R.id.tv_limit_title) as TextView?
        val tvScore = holder?.getView(R.id.tv_limit_score) as TextView?
        val tvDate = holder?.getView(R.id.tv_limit_date) as TextView?
        val rlSure = holder?.getView(R.id.rl_sure) as RelativeLayout?
        tvTitle?.setText(workBean?.name)
        tvScore?.typeface = FontProvider.getTypeface(FontType.DIN_BOLD)
        // Shows "100" when there is no workBean or the bean gives no score string.
        tvScore?.text = workBean?.getStrTotalScore() ?: "100"
        tvDate?.typeface = FontProvider.getTypeface(FontType.DIN_BOLD)
        tvDate?.text = workBean?.limitTime.toString()
        // Turns minutes into milliseconds with Int arithmetic, so 30 becomes 1,800,000, and a
        // missing bean gives 0.
        val limitTime = (workBean?.limitTime ?: 0) * 60 * 1000
        val tv_electricity = holder?.getView(R.id.tv_electricity) as TextView?
        val electricity = getCurrentElectricity()
        tv_electricity?.text = String.format(Locale.CHINA, "电池剩余电量：%d%%", electricity)
        context?.let {
            // Exactly 40% counts as low and takes the second colour.
            if (electricity > 40) {
                tv_electricity?.setTextColor(ContextCompat.getColor(it, R.color.color_FF59D1AB))
            } else {
                tv_electricity?.setTextColor(ContextCompat.getColor(it, R.color.color_F85A40))
            }
        }

        rlSure?.setOnClickListener {
            // All storing and logging sits inside this block, so they happen only when a callback
            // is set.
            callback?.run {
                this.onClickSure()
                // Taken after onClickSure returns, so the stored start time follows whatever the
                // callback does.
                val startTime = CalTimeUtil.getCurrentTime()

                // Keys are suffixed with studentWorkId, so each assignment keeps its own limit and
                // start-time pair.
                XHSPUtil.put(Constants.LIMIT_WORK_LIMIT_TIME + workBean?.studentWorkId, limitTime)
                XHSPUtil.put(Constants.LIMIT_WORK_START_TIME + workBean?.studentWorkId, startTime)
                LogManager.getInstance().write(
                    workBean?.studentWorkId,
                    "限时作业 点击了弹窗的开始做题，限时时间为:${limitTime / 1000}秒 , 开始时间为:$startTime，当前可用电量为:${electricity}%"
                )
                // Logs the server offset, the time zone, and the local and server-synced clocks
                // side by side for checking the recorded start time later.
                val serverTimeZone = ServerKeyUtil.getServerTime()
                val localTime = CalTimeUtil.getCurrentTime(false)
                val withServerTime = CalTimeUtil.getCurrentTime(true)
                LogManager.getInstance().write(
                    workBean?.studentWorkId,
                    "点击限时作业：服务器时间差：serverTime差 = $serverTimeZone，当前时区：${CalTimeUtil.currentTimeZone}，平板本地时间(北京时区)：localTime = $localTime，平板本地时间：System.currentTimeMillis = ${System.currentTimeMillis()}，同步服务器后的时间：withServerTime = $withServerTime"
                )

            }
            // Runs whether or not a callback exists.
            dismiss()

        }
        dialog?.setWidth(resources.getDimension(R.dimen.dp_480).toInt())


    }

    /**
     * 获取当前剩余电量的方法
     */
    private fun getCurrentElectricity(): Int {
        // From API 21 the capacity percentage is read directly from BatteryManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val manager = activity?.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        } else {
            val conwrap = ContextWrapper(XhStuApplication.getXhBaseApplication())
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Registering a null receiver returns the last sticky battery broadcast without
            // keeping any receiver registered.
            val batteryStatus = conwrap.registerReceiver(null, ifilter)
            val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: 0
            val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: 1
            // Scales the level to a percentage, so level 45 with scale 50 gives 90. A missing
            // broadcast yields 0, and a scale of zero or less is treated as 1 to avoid dividing by
            // zero.
            return level * 100 / (if (scale > 0) scale else 1)
        }
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_limit_work
    }

    /**
     * Notified when the student confirms starting the timed work.
     */
    interface Callback {
        fun onClickSure()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
