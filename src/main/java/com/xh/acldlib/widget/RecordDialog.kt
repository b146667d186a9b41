/*
 * A dialog that counts down three seconds, records audio to a file until the user taps the wave or
 * maxTime runs out, then offers playback, re-recording, cancel or confirm. start() schedules a
 * fresh Timer whose task calls handlerTask once a second on the timer thread. That task posts its
 * view changes onto the wave view. isStop tracks whether a countdown or recording cycle is
 * running, and state tracks playback of the finished file. Confirming hands the file path and the
 * recorded duration to call, while cancel dismisses without calling it.
 */
package com.xh.acldlib.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldlib.utils.MediaPlayerUtil
import com.xh.acldlib.utils.RecordUtil
import com.xh.acldlib.widget.librarywaveview.WaveLineView
import com.xh.questiontype.ext.ViewExt
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 * maxTime is in milliseconds, since it is compared with current times 1000; key and workKey only
 * shape the file path, and canPlayBlock can veto playback taps.
 */
class RecordDialog(
    context: Context,
    val maxTime: Long,
    val key: String,
    val call: (SheetRecordingAudioBean) -> Unit,
    val workKey: String? = null,
    val canPlayBlock:(()->Boolean)? = null,
    themeResId:Int = R.style.dialog,
) : Dialog(context, themeResId) {

    private var timer: Timer? = null
    private var task: TimerTask? = null

    /**
     * now counts the countdown from 3 down to 0, and current counts whole seconds recorded once
     * now reaches 0.
     */
    private var now = 3
    private var current = 0L
    /**
     * Filled from record.stop() and reported to call on confirm; it stays 0 if confirm comes
     * before any stop.
     */
    private var duration = 0L
    private var record = RecordUtil()
    private var media = MediaPlayerUtil()
    /**
     * Starts true so the first start() can run; start() and stop() each return early on the wrong
     * value, so each runs once per cycle.
     */
    private var isStop = true
    private var path: String = ""

    private var DEFAULT = 0
    private val PLAYING = 1
    private val PAUSE = 2
    private val OVER = 3
    private var state = DEFAULT

    /**
     * 强制停止录制
     */
    fun forceStopRecording() {
        // Behaves exactly like tapping confirm: it stops any running recording, dismisses, and
        // reports path and duration.
        onClickConfirm()
    }

    // 每秒执行一次：先倒计时，再开始录音并计时，到达最长时长后自动停止
    private fun handlerTask() {
        // Trace after start(): ticks one and two take now from 3 to 1, tick three takes it to 0
        // and starts the recorder, and each later tick adds one second to current.
        if (now > 1) {
            --now
            findViewById<WaveLineView>(R.id.wave).post {
                findViewById<TextView>(R.id.ivRecord).text = "$now"
            }
        } else if (1 == now) {
            --now
            record.start()

            findViewById<WaveLineView>(R.id.wave).post {
                with(ViewExt) {
                    findViewById<WaveLineView>(R.id.wave).visible()
                    findViewById<TextView>(R.id.ivRecord).gone()
                }
                findViewById<WaveLineView>(R.id.wave).startAnim()
                findViewById<TextView>(R.id.introduce).text = "点击波纹结束录音"

                findViewById<TextView>(R.id.consuming).text = getMinAndSecond(current.times(1000))
                findViewById<TextView>(R.id.residue).text =
                    " / 剩余${getMinAndSecond(maxTime - current.times(1000))}"
            }
        } else {
            // With maxTime 60000, current reaches 60 on the 63rd tick, and stop() then runs 100 ms
            // later on the UI thread.
            ++current
            if (current.times(1000) >= maxTime) {
                findViewById<WaveLineView>(R.id.wave).postDelayed({
                    stop()
                    findViewById<TextView>(R.id.consuming).text = getMinAndSecond(current.times(1000))
                }, 100)
            } else {
                findViewById<WaveLineView>(R.id.wave).post {
                    findViewById<TextView>(R.id.consuming).text = getMinAndSecond(current.times(1000))
                    findViewById<TextView>(R.id.residue).text =
                        " / 剩余${getMinAndSecond(maxTime - current.times(1000))}"
                }
            }
        }
    }

    private fun getFileName(): String {
        // The last eight digits of the epoch milliseconds plus a random number below 100000000
        // make clashes between two recordings with the same key unlikely.
        return (System.currentTimeMillis() % 100000000).toString() + "_" + Random().nextInt(100000000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setContentView(R.layout.dialog_record)
        findViewById<TextView>(R.id.introduce).text = getMaxTimeText()
        // The path is built once per dialog, so every re-recording in this dialog is given the
        // same file path.
        path = "${FileUtils.getInstance().getRecordPath(workKey)}${key}_${getFileName()}.mp3"
        record.setPath(path)

        findViewById<WaveLineView>(R.id.wave).shakeClickNoMsg {
            if (isStop) return@shakeClickNoMsg
            // While current is still 0, stopping waits 1100 ms instead of 100 ms.
            findViewById<WaveLineView>(R.id.wave).postDelayed({ this.stop() }, if (0L == current) 1100 else 100)
        }

        start()

        findViewById<TextView>(R.id.cancel).shakeClickNoMsg {
            // Cancel releases the player and dismisses without invoking call.
            if (!isStop) stop()
            media.release()
            dismiss()
        }
        findViewById<TextView>(R.id.confirm).shakeClickNoMsg {
            onClickConfirm()
        }
        // Re-record pauses playback if it is playing, then start() resets state to DEFAULT through
        // media.stop().
        findViewById<LinearLayout>(R.id.llRecord).shakeClickNoMsg {
            if (PLAYING == state) {
                (findViewById<ImageView>(R.id.ivPlay).background as AnimationDrawable).stop()
                findViewById<ImageView>(R.id.ivPlay).background = null
                findViewById<ImageView>(R.id.ivPlay).setBackgroundResource(R.drawable.animation_play)
                media.pause()
            }
            start()
        }

        // After the player invokes callBack, the path is loaded again and state becomes OVER, so
        // the next play tap calls play() without setPath.
        media.callBack = {
            media.setPath(path)
            (findViewById<ImageView>(R.id.ivPlay).background as AnimationDrawable).stop()
            findViewById<ImageView>(R.id.ivPlay).background = null
            findViewById<ImageView>(R.id.ivPlay).setBackgroundResource(R.drawable.animation_play)
            state = OVER
        }

        findViewById<LinearLayout>(R.id.llPlay).shakeClickNoMsg {
            canPlayBlock?.let {
                // A false result from canPlayBlock ignores the tap entirely.
                if (!it()) return@shakeClickNoMsg
            }
            if (PLAYING == state) {
                (findViewById<ImageView>(R.id.ivPlay).background as AnimationDrawable).stop()
                findViewById<ImageView>(R.id.ivPlay).background = null
                findViewById<ImageView>(R.id.ivPlay).setBackgroundResource(R.drawable.animation_play)
                media.pause()
                state = PAUSE
            } else {
                // Only DEFAULT loads the path; PAUSE resumes, and OVER already had the path
                // reloaded by callBack.
                if (DEFAULT == state) {
                    media.setPath(path)
                }
                (findViewById<ImageView>(R.id.ivPlay).background as AnimationDrawable).start()
                media.play()
                state = PLAYING
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling the task keeps handlerTask from touching views after the dialog is gone.
        task?.cancel()
        task = null
    }

    private fun onClickConfirm() {
        // stop() must run first so duration is filled before it is passed to call.
        if (!isStop) stop()
        dismiss()
        media.release()
        call(SheetRecordingAudioBean(path, duration))
    }

    private fun start() {
        if (!isStop) return
        // A cancelled java.util.Timer cannot schedule again, and a TimerTask cannot be scheduled
        // twice, so each cycle builds a new pair.
        timer?.cancel()
        timer = null
        timer = Timer()
        task = object : TimerTask() {
            override fun run() {
                handlerTask()
            }
        }

        isStop = false
        findViewById<TextView>(R.id.residue).text = ""
        findViewById<TextView>(R.id.consuming).text = ""
        with(ViewExt) {
            findViewById<LinearLayout>(R.id.llPlay).gone()
            findViewById<LinearLayout>(R.id.llRecord).gone()
            findViewById<TextView>(R.id.ivRecord).visible()
            findViewById<TextView>(R.id.introduce).visible()
        }
        findViewById<TextView>(R.id.confirm).isEnabled = false
        findViewById<TextView>(R.id.ivRecord).setBackgroundResource(R.drawable.bg_start_play)
        now = 3
        current = 0L
        findViewById<TextView>(R.id.ivRecord).text = "$now"
        findViewById<TextView>(R.id.introduce).text = "倒计时结束自动录音"
        // The first tick fires after one second and then once every second.
        timer?.scheduleAtFixedRate(task, 1000, 1000)
        // Any playback from the previous take is stopped so the player does not hold the file
        // being re-recorded.
        if (DEFAULT != state) {
            media.stop()
            state = DEFAULT
        }
    }

    private fun stop() {
        if (isStop) return
        isStop = true
        // runCatching discards any exception thrown while cancelling.
        timer?.runCatching { this.cancel() }
        task?.runCatching { this.cancel() }
        // The recorder's returned length becomes the duration reported on confirm.
        duration = record.stop()
        findViewById<WaveLineView>(R.id.wave).stopAnim()
        findViewById<WaveLineView>(R.id.wave).release()
        with(ViewExt) {
            findViewById<TextView>(R.id.introduce).gone()
            findViewById<WaveLineView>(R.id.wave).gone()
        }
        findViewById<TextView>(R.id.residue).text = ""
        with(ViewExt) {
            findViewById<LinearLayout>(R.id.llPlay).visible()
            findViewById<LinearLayout>(R.id.llRecord).visible()
        }
        findViewById<TextView>(R.id.confirm).isEnabled = true
    }

    private fun getMaxTimeText(): String {
        // For maxTime 90000 this gives 1 minute and 30 seconds; for 120000 the second part is 0,
        // so only the minutes are shown.
        val value = (maxTime / 1000) / 60
        val second = (maxTime / 1000) % 60
        return if (0L == second) "最多${value}分钟" else "最多${value}分钟${second}秒"
    }

    private fun getCurrentTimeText(): CharSequence {
        val value = getMinAndSecond(current.times(1000))
        val left = " / 剩余${getMinAndSecond(maxTime - current.times(1000))}"
        return SpannableStringBuilder().apply {
            append(value)
            // The elapsed part is spanned dark grey, and count marks where the lighter "remaining"
            // suffix begins.
            setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val count = length
            append(left)
            setSpan(ForegroundColorSpan(Color.parseColor("#999999")), count, length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    private fun getMinAndSecond(currentTime: Long): String {
        val value = currentTime / 1000
        val minutes = value / 60
        val second = value % 60
        // For 65000 ms: value 65, minutes 1, second 5, giving 1’05”; seconds are padded to two
        // digits, minutes are not.
        return if (10 > second) "$minutes’0$second”" else "$minutes’$second”"
    }
}
