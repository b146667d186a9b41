package com.xh.xhcore.common.statistic

import android.net.Uri
import com.xh.xhcore.common.statistic.connect.BuryNetworkType

object BuryUtil {

    /**
     * Intranet for hosts in the private and loopback address ranges (10/8, 172.16/12, 192.168/16,
     * 127/8), internet for any other host; the ordinal of the BuryNetworkType.
     */
    @JvmStatic
    fun getNetworkTypeFromUrl(url: String?): Int {
        val host = url?.let { Uri.parse(it).host } ?: return BuryNetworkType.internet.ordinal
        val parts = host.split(".").map { it.toIntOrNull() }
        if (parts.size != 4 || parts.any { it == null || it !in 0..255 }) {
            return BuryNetworkType.internet.ordinal
        }
        val a = parts[0]!!
        val b = parts[1]!!
        val intranet = a == 10 || a == 127 || (a == 172 && b in 16..31) || (a == 192 && b == 168)
        return if (intranet) BuryNetworkType.intranet.ordinal else BuryNetworkType.internet.ordinal
    }
}
