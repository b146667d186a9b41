package com.xh.xhcore.common.http.strategy.xh.security

import com.xh.xhcore.common.constant.BASE_URL_FILE_SERVER
import com.xh.xhcore.common.http.strategy.okhttp.download.DownloadOkHttp
import org.json.JSONObject

/**
 * Downloads of private files: over the internet the url is exchanged for a temporary one at
 * EXCHANGE_TEMP_URL_SERVER; from the school box the download itself carries the signed
 * conditions as headers.
 */
object DownloadSecurityUtil {

    val EXCHANGE_TEMP_URL_SERVER: String
        get() = "$BASE_URL_FILE_SERVER/XHFileServer/file/tempUrl"

    @JvmStatic
    fun secureNoExchangeTempUrl(request: DownloadOkHttp<*>, config: SingleDownloadSecurityConfig) {
        val conditions = config.getConditions() ?: return
        val headers = JSONObject()
            .put("conditions", conditions)
            .put("condSign", ConstSecurity.computeUploadSecuritySign(ConstSecurity.TYPE_PRIVATE, conditions))
        request.setRequestJsonParams(JSONObject().put("headList", headers.toString()).toString())
    }
}
