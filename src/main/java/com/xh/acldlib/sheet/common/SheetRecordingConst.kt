/*
 * Recording time limits in seconds: a default of 60, an allowed range of 5 to 600, and the toast
 * shown outside that range.
 */
package com.xh.acldlib.sheet.common

object SheetRecordingConst {
    const val DEFAULT_RECORDING_TIME_DEF = 60L
    const val DEFAULT_RECORDING_TIME_MIN = 5L
    const val DEFAULT_RECORDING_TIME_MAX = 10 * 60L
    const val DEFAULT_RECORDING_TIME_MIN_ERROR_TOAST = "限时选择不能小于5秒"
    const val DEFAULT_RECORDING_TIME_MAX_ERROR_TOAST = "限时选择不能大于10分钟"
}
