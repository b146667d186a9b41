package com.xh.xhcore.common.statistic.connect.traffic.download

/**
 * 互访-下载-流量网络埋点model
 * @param networkType 网络类型：内网、外网
 * @param networkTraffic=累计下载流量
 */
data class DownloadTrafficModel(
    val networkTraffic: Long,
    val networkType: Int
)
