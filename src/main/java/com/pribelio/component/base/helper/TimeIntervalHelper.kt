/*
 * Throttles actions: canDo allows one call per interval and records its time.
 */
package com.pribelio.component.base.helper

import java.util.concurrent.TimeUnit

class TimeIntervalHelper @JvmOverloads constructor(
    initialTime: Long = 1,
    unit: TimeUnit = TimeUnit.SECONDS
) {

    private val intervalTime = unit.toMillis(initialTime)

    private var lastTime = 0L

    fun canDo(): Boolean {
        val current = System.currentTimeMillis()
        // Allows when more than the interval has passed or the clock went backwards. With 1000 ms,
        // a call at 5000 passes, 5800 fails, 6000 fails (not strictly greater) and 6001 passes.
        // The first call passes because lastTime starts at 0.
        val isDo = if (current - lastTime < 0 || current - lastTime > intervalTime) {
            setLastTime(current)
            true
        } else {
            false
        }
        return isDo
    }

    fun setLastTime(last: Long) {
        lastTime = last
    }

    fun reset() {
        setLastTime(0L)
    }

    fun skipFirst() {
        // The next call within the interval is refused.
        setLastTime(System.currentTimeMillis())
    }
}
