/*
 * Reports the internet network type to the shared download traffic logic and keeps a single
 * instance, so all internet traffic lands in one manager.
 */
package com.xh.xhcore.common.statistic.connect.traffic.download

import com.xh.xhcore.common.statistic.connect.BuryNetworkType

/**
 * 连接--外网下载网络性能-流量处理、发送管理类
 */
class InternetDownloadTrafficManager : BaseDownloadTrafficManager() {
    override fun getNetworkType(): Int {
        return BuryNetworkType.internet.ordinal
    }

    companion object {
        /**
         * SYNCHRONIZED lazy means concurrent first calls still create just one instance.
         */
        private val sInstance : InternetDownloadTrafficManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            InternetDownloadTrafficManager()
        }
        /** 获取单例实体 */
        fun getInstance() : InternetDownloadTrafficManager{
            return sInstance
        }
    }

}
