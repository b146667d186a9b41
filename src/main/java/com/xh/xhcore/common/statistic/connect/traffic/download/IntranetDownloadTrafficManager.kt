/*
 * Reports the intranet network type to the shared download traffic logic and keeps a single
 * instance, so all intranet traffic lands in one manager.
 */
package com.xh.xhcore.common.statistic.connect.traffic.download

import com.xh.xhcore.common.statistic.connect.BuryNetworkType

/**
 * 连接--内网下载网络性能-流量处理、发送管理类
 */
class IntranetDownloadTrafficManager : BaseDownloadTrafficManager() {
    override fun getNetworkType(): Int {
        return BuryNetworkType.intranet.ordinal
    }

    companion object {
        /**
         * SYNCHRONIZED lazy means concurrent first calls still create just one instance.
         */
        private val sInstance : IntranetDownloadTrafficManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            IntranetDownloadTrafficManager()
        }
        /** 获取单例实体 */
        fun getInstance() : IntranetDownloadTrafficManager{
            return sInstance
        }
    }

}
