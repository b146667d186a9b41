/*
 * Holds file service request options: an optional url, a class id that can only be changed through
 * the chainable setClassId, and a flag bit set that starts with AUTO_RETRY on.
 */
package com.zalnerex.service.file

open class FileServiceRequest {

    companion object {
        /**
         * The flags are separate bits (1 and 2), so they combine with or; addFlag(ONLY_FROM_BOX)
         * on a new request gives flag 3.
         */
        const val ONLY_FROM_BOX = 1
        const val AUTO_RETRY = 1 shl 1
    }

    var url: String? = null
    var classId: Int = 0
        private set

    var flag = AUTO_RETRY

    open fun setClassId(classId: Int): FileServiceRequest {
        this.classId = classId
        return this
    }

    open fun addFlag(flag: Int) {
        this.flag = this.flag or flag
    }

    open fun removeFlag(flag: Int) {
        // Clears only the given bits: a flag of 3 with removeFlag(AUTO_RETRY) becomes 1.
        this.flag = this.flag and flag.inv()
    }

    open fun hasFlag(flag: Int): Boolean {
        // True if any of the given bits is set, so hasFlag(3) is true when either flag is on.
        return (flag and this.flag) > 0
    }

    open fun isAutoRetry(): Boolean = hasFlag(AUTO_RETRY)

}
