/*
 * Turns seconds into short minute-second labels. secToTime writes 125 as 2’5” with no padding.
 * secToTime1 writes 125 as "2分5秒", 120 as "2分钟" and 45 as "45秒".
 */
package com.xh.acldlib.utils

object LibTimeUtils {
    @JvmStatic
    fun secToTime(time: Long): String {
        return if (time == 0L) {
            "0’0”"
        } else {
            val temp = 60L
            val mTime = time / temp
            val mTime2 = time % temp
            if (mTime > 0) mTime.toString() + "’" + mTime2 + "”" else "$mTime2”"
        }
    }

    fun secToTime1(time: Long): String {
        if (time == 0L) {
            return "0秒"
        }

        val temp = 60L
        val minute = time / temp
        val second = time % temp
        if (minute <= 0L) {
            return "${second}秒"
        }

        return if (second == 0L) {
            minute.toString() + "分钟"
        } else minute.toString() + "分" + second + "秒"
    }
}
