package com.xh.xhcore.common.statistic.connect

/**
 * Where a server is: the internet, or the school's network (private addresses, the box).
 */
enum class BuryNetworkType {
    internet,
    intranet
}
