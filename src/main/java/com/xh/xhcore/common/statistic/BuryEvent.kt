package com.xh.xhcore.common.statistic

/**
 * One statistic event: its type, name and content (JSON text).
 */
data class BuryEvent(
    val type: Int,
    val name: String,
    val content: String,
    val time: Long = System.currentTimeMillis()
)
