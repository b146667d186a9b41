/*
 * Builds one download traffic record from collected values: subclasses supply the network type,
 * getBuryDataModel adds up every entry in the inherited list and pairs the sum with that type.
 * getInstance picks the matching singleton for a URL, so values for one network type always go to
 * one manager.
 */
package com.xh.xhcore.common.statistic.connect.traffic.download

import com.xh.xhcore.common.statistic.BaseBuryProcessManager
import com.xh.xhcore.common.statistic.BuryUtil
import com.xh.xhcore.common.statistic.ConstStatistics
import com.xh.xhcore.common.statistic.connect.BuryNetworkType

/**
 * 连接--"下载"网络性能-流量处理、发送
 */
abstract class BaseDownloadTrafficManager : BaseBuryProcessManager<Long>() {

    /**
     * 获取当前集合中的所有元素，计算和，并与网络类型一起组成埋点数据
     */
    override fun getBuryDataModel(): Any? {
        // An empty list sums to 0, so a record is still built with zero traffic; for example,
        // entries 100 and 250 give networkTraffic 350.
        return DownloadTrafficModel(getBuryDataList().sum(), getNetworkType())
    }

    override fun getBuryType(): Int {
        return ConstStatistics.DOWNLOAD_TRAFFIC_TYPE
    }

    override fun getBuryName(): String {
        return ConstStatistics.DOWNLOAD_TRAFFIC_NAME
    }

    /** 获取网络类型：内网、外网 */
    abstract fun getNetworkType(): Int

    companion object{
        /** 获取网络型的对象(实例） */
        @JvmStatic
        fun getInstance(url: String) : BaseDownloadTrafficManager{
            // 根据url获取网络类型
            val networkType= BuryUtil.getNetworkTypeFromUrl(url)
            // 根据网络类型分辨出所属多例
            return when(networkType){
                // Only the internet ordinal selects the internet manager; any other type BuryUtil
                // returns falls through to the intranet one.
                BuryNetworkType.internet.ordinal->{
                    // 外网class
                    InternetDownloadTrafficManager.getInstance()
                }
                else->{
                    IntranetDownloadTrafficManager.getInstance()
                }
            }
        }
    }

}
