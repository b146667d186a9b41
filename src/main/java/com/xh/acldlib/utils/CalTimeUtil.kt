/*
 * Supplies clock values and time formatting from a companion object; the private constructor
 * blocks instances. today takes the current UTC instant through toBeijingTime. getCurrentTime
 * reads that instant's epoch millis, with an optional server offset. currentTimeZone formats the
 * device zone's raw offset through the two private helpers.
 */
package com.xh.acldlib.utils

import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * 时间工具类
 */
class CalTimeUtil private constructor() {

    companion object {
        /**
         * Rebuilt on each read. A zone change keeps the instant, so its millis equal the system
         * clock and only fields such as hour differ.
         */
        val today: DateTime
            get() {
                val dtUTC = DateTime(DateTimeZone.UTC)
                return toBeijingTime(dtUTC)
            }

        /**
         * Re-expresses the instant in the Asia/Shanghai zone. If anything throws, the trace is
         * printed and a copy in the input's own zone is returned.
         */
        fun toBeijingTime(dateTime: DateTime): DateTime {
            try {
                val bjDateTimeZone = DateTimeZone.forID("Asia/Shanghai")
                return if (bjDateTimeZone != null) DateTime(dateTime.withZone(bjDateTimeZone).toDateTime()) else DateTime(
                    dateTime
                ).toDateTime()
            } catch (e: ArithmeticException) {
                e.printStackTrace()
            } catch (e: ExceptionInInitializerError) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return DateTime(dateTime).toDateTime()
        }

        /**
         * 获取当前时间 和服务端有时间差
         *
         * @return
         */

        fun getCurrentTime (): Long {
            return getCurrentTime(true)
        }

        /**
         * 获取当前时间
         *
         * @param isWithTheServer 是否需要和服务端校正
         * @return
         */
        fun getCurrentTime (isWithTheServer: Boolean): Long {
            val time = today.millis
            // The result is the local clock plus ServerKeyUtil.getServerTime() when correction is
            // requested.
            return if (isWithTheServer) time + ServerKeyUtil.getServerTime() else time
        }

        /**
         * The raw offset excludes daylight saving; 28800000 ms gives "GMT+08:00".
         */
        val currentTimeZone: String
            get() {
                val tz = TimeZone.getDefault()
                return createGmtOffsetString(
                    true, true, tz
                        .rawOffset
                )
            }

        private fun createGmtOffsetString (includeGmt: Boolean, includeMinuteSeparator: Boolean, offsetMillis: Int): String {
            // The sign is split off so both fields format from a positive value: -12600000 ms
            // gives -210 minutes, then "-", 3 and 30, giving "GMT-03:30".
            val offsetMinutes = offsetMillis / 60000
            var sign = '+'
            var offset = offsetMinutes
            if (offsetMinutes < 0) {
                sign = '-'
                offset = -offset
            }
            val builder = StringBuilder(9)
            if (includeGmt) {
                builder.append("GMT")
            }
            builder.append(sign)
            appendNumber(builder, 2, offset / 60)
            if (includeMinuteSeparator) {
                builder.append(':')
            }
            appendNumber(builder, 2, offset % 60)
            return builder.toString()
        }

        private fun appendNumber (builder: StringBuilder, count: Int, value: Int) {
            val string = Integer.toString(value)
            // Zero-pads to count digits. A longer number is appended whole, because the loop then
            // runs zero times.
            for (i in 0 until count - string.length) {
                builder.append('0')
            }
            builder.append(string)
        }

        /**
         * A duration in milliseconds as hours:minutes:seconds, e.g. 3725000 gives "01:02:05".
         */
        fun formatTime(millis: Long): String {
            // Hours do not wrap at 24: 90000000 ms gives "25:00:00".
            val seconds = millis / 1000
            return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        }
    }
}
