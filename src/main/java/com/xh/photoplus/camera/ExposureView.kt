/*
 * Shows an exposure-compensation slider that maps an integer range [min, max] onto a 0–100 seek
 * bar and reports changed values through CallBack. After init, a light-sensor listener moves the
 * slider automatically while autoLight holds. The first manual drag through addMove turns that off
 * for good by releasing the sensor. Values set by a caller through setCur only update lastVal,
 * while drags and sensor updates go through setProgress, which converts back and calls onChange
 * when the integer differs from lastVal.
 */
package com.xh.photoplus.camera

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import com.xh.photoplus.R
import com.xh.photoplus.helper.SensorLightHelper
import com.xh.photoplus.log.PPLog
import com.xh.xhcore.common.util.DensityUtil

class ExposureView : LinearLayout {

    /**
     * Guards addMove so drags are ignored until init has supplied the range.
     */
    private var isInit = false


    var mCallBack: CallBack? = null

    private val sensorLightHelper: SensorLightHelper by lazy {
        SensorLightHelper(context)
    }

    /**
     * Cleared by closeSensor and never set back to true, so after a drag or detach the sensor no
     * longer moves the slider.
     */
    private var autoLight: Boolean = true

    private var max: Int = 2
    private var min: Int = -2
    private val margin = DensityUtil.dp2px(26f)

    private val seekBar by lazy {
        findViewById<SeekBar>(R.id.seekbar)
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        clipChildren = false
        orientation = VERTICAL
        inflate(context, R.layout.pp_dialog_camera_exposure, this)

    }


    /**
     * y is a delta in progress units (percent of the range), not exposure steps, and the result is
     * clamped to 0..100, so progress 95 plus 10 becomes 100.
     */
    fun addMove(y: Int) {
        if (!isInit)
            return
        closeSensor()
        updateShow(true)
        val progress = seekBar.progress
        var p2 = progress + y
        if (p2 > 100) {
            p2 = 100
        }
        if (p2 < 0) {
            p2 = 0
        }
        if (p2 != progress) {
            setProgress(p2)
        }
    }

    /**
     * Removing the pending runnable first means repeated calls push the hide back, so the view
     * disappears 1500 ms after the last call.
     */
    fun timerHide() {
        removeCallbacks(hideRun)
        postDelayed(hideRun, 1500)
    }

    fun updateShow(show: Boolean) {
        val wish = if (show) VISIBLE else GONE
        if (visibility == wish) {
            return
        }
        visibility = wish
    }

    fun init(min: Int, max: Int, cur: Int) {
        this.min = min
        this.max = max
        setCur(cur)
        isInit = true
        sensorLightHelper.bindSensor(object : SensorLightHelper.SensorLightWarpListener(min, max) {
            override fun onSensorWarpChanged(value: Float, cur: Int) {
                PPLog.d(
                    "ExposureView",
                    "onSensorWarpChanged() called with: value = $value, cur = $cur"
                )
                if (autoLight) {
                    setCur(cur, true)
                }
            }

        })
    }

    fun setCur(cur: Int, c: Boolean = false) {
        try {
            // With min -2 and max 2, cur 1 gives (3 / 4) * 100 = 75.
            val progress = ((cur - min).toFloat() / (max - min) * 100).toInt()
            // A caller-set value (c = false) records lastVal and fires no onChange, while a sensor
            // update (c = true) reaches the callback.
            if (!c)
                lastVal = cur
            setProgress(progress, c)
        } catch (e: Throwable) {
        }
    }

    fun changeRotate(rotate: Float) {
        if (getRotation() == rotate)
            return
        setRotation(rotate);

        // The parent must be a FrameLayout, because this cast throws for any other layout params.
        val layout = getLayoutParams() as FrameLayout.LayoutParams
        if (rotate == 0f) {
            layout.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            layout.setMargins(0, 0, margin, 0);
        } else if (rotate == 90f) {
            layout.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            layout.setMargins(0, 0, 0, -margin * 2);
        } else if (rotate == 180f) {
            layout.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            layout.setMargins(margin, 0, 0, 0);
        } else {
            layout.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            layout.setMargins(0, -margin * 2, 0, 0);
        }
        setLayoutParams(layout)

    }

    fun setProgress(progress: Int, c: Boolean = true) {
        seekBar.setProgress(progress)
        if (c) {
            // getValBy truncates toward zero, so with min -2 and max 2 both progress 40 (-0.4) and
            // progress 60 (0.4) report 0.
            val valBy = getValBy(progress.toFloat() / 100)
            if (lastVal != valBy) {
                lastVal = valBy
                mCallBack?.onChange(valBy)
            }
        }
    }

    /**
     * Starts at -100 so that the first converted value normally differs from it and reaches the
     * callback.
     */
    var lastVal = -100


    fun getValBy(fraction: Float): Int {
        return (min + (max - min) * fraction).toInt()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // autoLight stays false afterwards, so a later init binds the sensor again but its updates
        // are ignored.
        closeSensor()
    }

    private fun closeSensor() {
        autoLight = false
        sensorLightHelper.release()
    }

    private val hideRun = Runnable {

        updateShow(false)
    }


    interface CallBack {
        fun onChange(value: Int)
    }
}
