package com.xh.xhcore.common.statistic

/**
 * Types and names of the statistic (bury) events the core records.
 */
object ConstStatistics {

    /** Download traffic, summed per network type. */
    const val DOWNLOAD_TRAFFIC_TYPE = 3001
    const val DOWNLOAD_TRAFFIC_NAME = "download_traffic"

    /** Host lookups through HTTPDNS. */
    const val HTTPDNS_LOOKUP_TYPE = 3002
    const val HTTPDNS_LOOKUP_NAME = "httpdns_lookup"

    /** The "Crash type" of a crash report. */
    enum class CrashType(val type: String) {
        java("java"),
        native("native"),
        anr("anr")
    }
}
