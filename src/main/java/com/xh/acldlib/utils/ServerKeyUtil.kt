/*
 * Keeps the offset between server time and local time in memory and in XHSPUtil storage. The
 * offset is read back from storage whenever the cached value is not positive.
 */
package com.xh.acldlib.utils

import com.xh.xhcore.common.util.XHSPUtil

/**
 * 远程 密钥 工具类
 */
class ServerKeyUtil private constructor() {

    companion object {

        // 服务器 时间 差
        private var diffServerTime: Long = 0

        private const val SERVER_TIME = "ServerTime"

        // 获取 服务器 时间 差
        fun getServerTime(): Long {
            if (diffServerTime <= 0) {
                diffServerTime = XHSPUtil.getLong(SERVER_TIME)
            }
            return diffServerTime
        }

        // 保存 服务器 时间 差
        fun setServerTime(serverTime: Long) {
            val time = CalTimeUtil.getCurrentTime(false)
            var temp = serverTime
            // 使用本地时间代替
            if (temp <= 0) {
                temp = time
            }
            // For example, a server time of 1000 and a local time of 900 store 100. A server time
            // of 0 or less gives an offset of 0.
            diffServerTime = temp - time
            XHSPUtil.put(SERVER_TIME, diffServerTime)
        }

    }
}
