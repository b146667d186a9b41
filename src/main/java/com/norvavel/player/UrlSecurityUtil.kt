/*
 * Resolves a media URL before it is used. On the box side, or when ConstSecurity.isPrivate rejects
 * the URL, the original URL goes straight to the callback on the calling thread. Otherwise one
 * ExchangeTempUrlRequestBodyItem is POSTed to the exchange server, and the first string of the
 * reply is posted to the main handler. An empty reply or an HTTP failure never calls the callback;
 * both are logged, and a failure also shows a toast.
 */
package com.norvavel.player

import android.text.TextUtils
import com.xh.view.ToastUtil
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.http.archi.MD5Util
import com.xh.xhcore.common.http.strategy.okhttp.download.DownloadOkHttp
import com.xh.xhcore.common.http.strategy.xh.callback.BaseXHHttpCallback
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy
import com.xh.xhcore.common.http.strategy.xh.security.ConstSecurity
import com.xh.xhcore.common.http.strategy.xh.security.DownloadSecurityUtil
import com.xh.xhcore.common.http.strategy.xh.security.ExchangeTempUrlRequestBodyItem
import com.xh.xhcore.common.http.strategy.xh.security.SingleDownloadSecurityConfig
import com.pribelio.component.base.utils.LogUtils

/**
 * 描述： 对Url进行合法性检查等临时链接转换
 */
object UrlSecurityUtil {
    val TAG: String = UrlSecurityUtil::class.java.simpleName
    fun secureExchangeTempUrl(url: String, onParseUrlSuccess: (String) -> Unit) {
        val xhDownloadProxy = XHDownloadProxy.createOkHttp()
        val config = SingleDownloadSecurityConfig()
        if (config.isRemoteTypeBox) { //盒子端,直接返回原Url即可
            val difficultyHttp = xhDownloadProxy.baseRequest
            // The box side still runs secureNoExchangeTempUrl on a fresh download request before
            // it returns the URL unchanged.
            DownloadSecurityUtil.secureNoExchangeTempUrl(difficultyHttp, config)
            onParseUrlSuccess(url)
            return
        }
        if (!ConstSecurity.isPrivate(url)) { //非危险type
            onParseUrlSuccess(url)
            return
        }
        val dataSet = config.getConditions()
        val requestProxy = XHRequestProxy.createOkHttp()
                .setMethod("POST")
                .setUrl(DownloadSecurityUtil.EXCHANGE_TEMP_URL_SERVER)
                .setIsAsync((xhDownloadProxy.baseRequest as DownloadOkHttp<*>).isAsync())
                .setExchangeToMainThread(false)
        val mutableList: MutableList<ExchangeTempUrlRequestBodyItem> = ArrayList<ExchangeTempUrlRequestBodyItem>()
        // dataSet must be non-null here, or !! throws; the third field is MD5Util.encode of the
        // reversed dataSet's string.
        mutableList.add(ExchangeTempUrlRequestBodyItem(url, dataSet!!, MD5Util.encode(dataSet.reversed().toString()), 0))
        requestProxy.setRequestBody(mutableList)
                .setCallback(object : BaseXHHttpCallback<List<String?>?>() {
                    override fun success(result: List<String?>?) {
                        super.success(result)
                        // Only a non-empty list whose first element is non-empty counts as
                        // success; any extra elements are ignored.
                        if (result?.isNotEmpty() == true && !TextUtils.isEmpty(result?.get(0))) {
                            LogUtils.d(TAG, "secureExchangeTempUrl success: result[0]=" + result?.get(0))
                            // The proxy was set not to exchange to the main thread, so the
                            // callback is posted to mMainHandler here.
                            XhBaseApplication.mMainHandler.post { onParseUrlSuccess(result?.get(0)!!) }
                        } else {
                            LogUtils.d(TAG, "secureExchangeTempUrl failed: result[0]=")
                        }
                    }

                    override fun failed(code: Int, msg: String?) {
                        val message = "secureExchangeTempUrl failed code=$code msg=$msg"
                        super.failed(code, message)
                        LogUtils.d(TAG, "failed: message=$message")
                        try {
                            // The toast shows the raw server msg rather than the composed message;
                            // any exception from it is only printed.
                            ToastUtil.showShort(XhBaseApplication.mContext, msg)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
                .request()
    }
}
