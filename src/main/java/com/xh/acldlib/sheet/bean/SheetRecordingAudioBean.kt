/*
 * Audio url with an optional duration, read through getRealDuration.
 */
package com.xh.acldlib.sheet.bean

data class SheetRecordingAudioBean(var url: String?, var duration: Long?) {
    fun getRealDuration(): Long {
        // A missing duration reads as 0.
        if (duration == null) {
            return 0
        }
        return duration!!
    }
}
