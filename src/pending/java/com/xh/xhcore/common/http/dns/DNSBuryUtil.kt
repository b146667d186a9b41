/*
 * Reports which DNS path resolved a host as a statistics event, serialising host, lookup type and
 * response message to JSON before handing it to the data collector.
 */
package com.xh.xhcore.common.http.dns

import com.xh.xhcore.common.statistic.BuryEvent
import com.xh.xhcore.common.statistic.ConstStatistics
import com.xh.xhcore.common.statistic.DataCollectionUtil
import com.xh.xhcore.common.util.JsonUtil

object DNSBuryUtil {

    /**
     * 用以记录使用了HTTPDNS相关的客户端API记录点.
     * hostName: 请求的host
     * buryType: 0命中预解析缓存, 1命中localdns, 2命中httpdns
     * responseMsg: 请求返回结果
     */
    @JvmStatic
    fun buryDNSEvent(hostName:String, @DNSLookupType buryType:Int, responseMsg:String = "") {
        // The host check runs first, and it always returns true, so every host reaches the upload
        // check.
        if (!isHostNameNeedHttpDNS(hostName)) {
            return
        }
        // Whether the event is uploaded also depends on the current model's allowBury flag; when
        // it is false, the event is dropped without any signal.
        if (DNSLookupTypeManager.currentModel.allowBury) {
            //上传埋点
            val key = ConstStatistics.HTTPDNS_LOOKUP_TYPE
            val value = ConstStatistics.HTTPDNS_LOOKUP_NAME
            DataCollectionUtil.setBury(
                BuryEvent(key, value, JsonUtil.toJsonString(HTTPDNSStatistics(hostName, buryType, responseMsg)))
            )
        }
    }

    @JvmStatic
    fun isHostNameNeedHttpDNS(hostName:String) :Boolean {
        return true
    }
}
