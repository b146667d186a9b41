package com.xh.xhcore.common.http.strategy.xh.security

import com.xh.xhcore.common.base.XhBaseApplication
import org.json.JSONObject

/**
 * Security setup of one download: where its url is served from (the internet or the school box)
 * and the conditions a temporary url is asked under (the logged-in user).
 */
class SingleDownloadSecurityConfig(@DownloadUrlRemoteType val remoteType: Int = DownloadUrlRemoteType.URL_REMOTE_TYPE_INTERNET) {

    val isRemoteTypeBox: Boolean
        get() = remoteType == DownloadUrlRemoteType.URL_REMOTE_TYPE_BOX

    fun getConditions(): String? = JSONObject().put("userId", XhBaseApplication.getXHUserId()).toString()
}
