/*
 * Logs timed steps to LogManager under workId using two separate timers. time covers the whole
 * task and timeSub covers sub-steps, so a sub-step can be timed inside a running outer
 * measurement.
 */
package com.pribelio.component.base.helper

import com.pribelio.component.base.log.LogManager

class UseTimeLogHelper @JvmOverloads constructor(
    var tag: String = "",
    var workId: String? = ""
) {

    /**
     * Set at construction, so calling logTimeEnd without logTimeStart measures from when the
     * helper was created.
     */
    var time: Long = System.currentTimeMillis()

    var timeSub: Long = System.currentTimeMillis()

    /**
     * Each message is written under workId, not tag.
     */
    fun log(msg: String) {
        LogManager.getInstance().write(workId, msg)
    }

    fun logTimeStart(msg: String) {
        time = System.currentTimeMillis()
        log(msg)
    }

    fun logTimeEnd(msg: String) {
        useTime(time) {
            log("$msg  耗时：>$it")
        }
    }

    fun logTimeSubStart(msg: String) {
        timeSub = System.currentTimeMillis()
        log(msg)
    }

    fun logTimeSubEnd(msg: String) {
        useTime(timeSub) {
            log("$msg  耗时：>$it")
        }
    }

    /**
     * As logTimeSubEnd(msg), followed by what the step came to (a count, a status).
     */
    fun logTimeSubEnd(msg: String, result: String) {
        useTime(timeSub) {
            log("$msg  耗时：>$it  $result")
        }
    }

    private inline fun useTime(time: Long, call: (Long) -> Unit) {
        // Elapsed milliseconds since the given start, e.g. start 1000 and now 1250 give 250.
        call(System.currentTimeMillis() - time)
    }
}
