package com.syvetia.analytics

/**
 * Settings of the local event log: whether events are recorded, whether it logs to logcat, the
 * user the files are named after and the folder they are written to ("" keeps the default).
 */
class EventConfig(
    val enable: Boolean,
    val debugEnable: Boolean,
    val uuid: String,
    val filePath: String
)
