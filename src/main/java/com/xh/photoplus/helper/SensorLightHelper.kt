/*
 * Wraps the ambient light sensor. bindSensor registers a single SensorEventListener on first use
 * and forwards the first value of each reading to whichever SensorLightListener is currently
 * bound. SensorLightWarpListener maps that reading onto an integer range, with darker readings
 * landing nearer max. release unregisters the listener.
 */
package com.xh.photoplus.helper

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 文件：SensorLightHelper
 * 描述：光感感应器
 */
class SensorLightHelper(val context: Context) {
    //传感器管理器
    private val sensorManager by lazy {
        AppMethodBeat.i(90798)
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        AppMethodBeat.o(90798)
        sensorManager
    }

    private var isInit = false

    interface SensorLightListener {
        fun onSensorChanged(value: Float)
    }

    internal var mListener: SensorLightListener? = null

    abstract class SensorLightWarpListener(val min: Int, val max: Int) : SensorLightListener {
        override fun onSensorChanged(value: Float) {
            // The reading is clamped to 0..500 and inverted. With min 20 and max 220, a value of
            // 125 gives fraction 0.75, so 20 + 150 = 170; 0 gives max and 500 or more gives min.
            onSensorWarpChanged(
                value,
                getValBy(1 - (value.coerceAtLeast(0f)).coerceAtMost(500f) / 500f)
            )
        }

        fun getValBy(fraction: Float): Int {
            // Linear interpolation, truncated toward zero by toInt.
            return (min + (fraction * (max - min))).toInt()
        }

        abstract fun onSensorWarpChanged(value: Float, cur: Int)
    }

    private val listener by lazy {
        AppMethodBeat.i(90794)
        val sensorEventListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                AppMethodBeat.i(90510)
                // Only values[0] is read, which for TYPE_LIGHT is illuminance in lux. With no
                // bound listener the reading is dropped.
                mListener?.onSensorChanged(event.values[0])
                AppMethodBeat.o(90510)
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        AppMethodBeat.o(90794)
        sensorEventListener
    }

    init {
        AppMethodBeat.i(90802)
        AppMethodBeat.o(90802)
    }

    private fun init() {
        AppMethodBeat.i(90806)
        // This flag keeps registration to at most once, however often bindSensor runs.
        if (isInit) {
            AppMethodBeat.o(90806)
            return
        }
        isInit = true
        // getDefaultSensor returns null on devices without a light sensor.
        val lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
        sensorManager.registerListener(listener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
        AppMethodBeat.o(90806)
    }

    fun bindSensor(listener: SensorLightListener) {
        AppMethodBeat.i(90807)
        init()
        // Assigning here replaces any earlier listener, so only one receives readings.
        mListener = listener
        AppMethodBeat.o(90807)
    }

    fun release() {
        AppMethodBeat.i(90808)
        // runCatching discards any exception thrown while unregistering.
        runCatching {
            sensorManager.unregisterListener(listener)
        }
        AppMethodBeat.o(90808)
    }
}
