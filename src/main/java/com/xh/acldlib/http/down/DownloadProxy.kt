/*
 * Forwards downloads to two backends and turns their results into OnDownloadCallback calls, a
 * coroutine result or a flow. Single files go through BoxServer's download call; several relative
 * urls go through one OkHttp download proxy. downloadForBoxAsSuspend wraps the same box download
 * in a cancellable coroutine, and downloadForBoxAsFlow runs that suspend function and emits its
 * single path. Each success handler falls back to the given save directory or path when the
 * backend reports no local path. The two callback methods reject empty input with code 10001
 * before any request is built.
 */
package com.xh.acldlib.http.down

import android.text.TextUtils
import com.xh.acldlib.http.base.OnBaseHttpCallback
import com.xh.xhcore.common.http.XHRequestCallBack
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy
import com.zalnerex.service.box.BoxServer
import com.zalnerex.service.file.FileServiceCallback
import com.zalnerex.service.file.FileServiceStatus
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.http.exception.RequestFailBean
import com.pribelio.http.exception.XhNetException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * @description 下载请求转发代理
 */
class DownloadProxy {
    companion object {
        private const val TAG = "DownloadProxy"

        fun downloadForBox(
            saveDir: String,
            url: String,
            jsonParam: String,
            exchangeToMainThread: Boolean,
            callback: OnDownloadCallback
        ) {
            // An empty url reports failure code 10001 and returns at once, so BoxServer is never
            // called and success is never reported.
            if (TextUtils.isEmpty(url)) {
                LogUtils.e(TAG, "从盒子下载失败：没有可下载的url")
                callback.failed(10001, "没有可下载的url")

                return
            }

            val request = FileServiceStatus.DownRequest(url, saveDir)
            BoxServer.getInstance().download(request, object : FileServiceCallback.Download() {
                // The settings are applied only when a proxy is passed in; with a null proxy,
                // jsonParam and exchangeToMainThread are not forwarded to it.
                override fun beforeStart(isFromBox: Boolean, downloadProxy: XHDownloadOkHttpProxy?) {
                    downloadProxy?.let {
                        it.setRequestJsonParams(jsonParam)
                        it.setExchangeToMainThread(exchangeToMainThread)
                    }
                }

                override fun success(savePath: String?) {
                    var localFilePath = savePath
                    // A null or empty savePath falls back to saveDir, so callback.success always
                    // gets a non-null String; for example, success(null) reports saveDir.
                    if (localFilePath == null || TextUtils.isEmpty(localFilePath)) {
                        localFilePath = saveDir
                    }

                    LogUtils.i(TAG, "从盒子下载成功：localFilePath-->$localFilePath，url-->$url")
                    callback.success(localFilePath)
                }

                override fun onProgress(id: Int, total: Double, now: Double, jsonParam: String?) {
                    callback.onProgress(id, total, now, jsonParam)
                }

                override fun failed(code: Int, msg: String?) {
                    LogUtils.e(TAG, "从盒子下载失败：code-->$code，msg-->$msg，url-->$url")
                    callback.failed(code, msg)
                }
            })
        }

        /**
         * 从盒子下载
         * @param url 地址
         * @param savePath 文件保存地址
         * @param jsonParam 附带参数
         */
        fun downloadForBoxAsFlow(url: String, savePath: String, jsonParam: String): Flow<String> {
            // The flow emits exactly one value, the resolved local path. A download failure is
            // thrown to the collector as an XhNetException. flowOn runs the suspend call upstream
            // on Dispatchers.IO.
            return flow {
                emit(downloadForBoxAsSuspend(url, savePath, jsonParam))
            }.flowOn(Dispatchers.IO)
        }

        /**
         * 从盒子下载
         * @param url 地址
         * @param savePath 文件保存地址
         * @param jsonParam 附带参数
         */
        suspend fun downloadForBoxAsSuspend(url: String, savePath: String, jsonParam: String): String =
            suspendCancellableCoroutine { continuation ->
                val request = FileServiceStatus.DownRequest(url, savePath)
                BoxServer.getInstance().download(request, object : FileServiceCallback.Download() {
                    override fun beforeStart(
                        isFromBox: Boolean,
                        downloadProxy: XHDownloadOkHttpProxy?
                    ) {
                        // Unlike downloadForBox, only jsonParam is forwarded here; the main-thread
                        // setting is not touched.
                        downloadProxy?.setRequestJsonParams(jsonParam)
                    }

                    override fun success(localFilePath: String?) {
                        var path = localFilePath
                        // isNullOrBlank also treats a whitespace-only path as missing, which the
                        // isEmpty checks in the callback methods do not; for example, a path of "
                        // " resumes with savePath here.
                        if (path.isNullOrBlank()) {
                            path = savePath
                        }

                        LogUtils.i(TAG, "从盒子下载成功：localFilePath-->$path，url-->$url")
                        continuation.resume(path)
                    }

                    // Progress is dropped, because the suspend form only yields the final path.
                    override fun onProgress(id: Int, total: Double, now: Double, jsonParam: String?) {}

                    override fun failed(code: Int, msg: String?) {
                        LogUtils.e(TAG, "从盒子下载失败：code-->$code，msg-->$msg，url-->$url")
                        // The backend's code and message are wrapped into an XhNetException, so
                        // callers catch this exception instead of reading a failure callback.
                        val e = XhNetException(RequestFailBean(code, msg, ""))
                        continuation.resumeWithException(e)
                    }
                })
            }

        /**
         * 多个文件下载转发
         * @param batchDownloadUrl 来自服务器的批量下载地址
         * @param saveDir 文件保存地址
         * @param urls 相对地址列表
         * @param jsonParam 附带参数
         */
        fun downloadForBatch(
            batchDownloadUrl: String,
            saveDir: String,
            urls: List<String>,
            jsonParam: String,
            callback: OnDownloadCallback
        ) {
            // Only an empty list is rejected here; batchDownloadUrl and saveDir are passed on
            // unchecked.
            if (urls.isEmpty()) {
                LogUtils.e(TAG, "批量下载失败：没有可下载的url")
                callback.failed(10001, "没有可下载的url")

                return
            }

            // The save directory, urls, json parameters and callback are all set on the new proxy
            // before request() at the end starts it.
            val downloadProxy = XHDownloadProxy.createOkHttp()
            downloadProxy.setBatchDownloadUrl(batchDownloadUrl)
            downloadProxy.setSavePath_2(saveDir)
            downloadProxy.setUrls(urls.toTypedArray())
            downloadProxy.setRequestJsonParams(jsonParam)
            // Switching to the main thread is turned off for batch downloads, whereas
            // downloadForBox lets the caller choose.
            downloadProxy.setExchangeToMainThread(false)
            downloadProxy.setCallback(object : XHRequestCallBack.XHDownloadCallBack() {
                override fun success(localFilePath: String?) {
                    var path = localFilePath
                    // The same fallback as the box download applies: a null or empty path reports
                    // saveDir to the callback.
                    if (path == null || TextUtils.isEmpty(path)) {
                        path = saveDir
                    }

                    LogUtils.i(TAG, "批量下载成功：localFilePath-->$path")
                    callback.success(path)
                }

                override fun onProgress(id: Int, total: Double, now: Double, jsonParam: String?) {
                    callback.onProgress(id, total, now, jsonParam)
                }

                override fun failed(code: Int, msg: String?) {
                    LogUtils.e(TAG, "批量下载失败：code-->$code，msg-->$msg")
                    callback.failed(code, msg)
                }
            })
            downloadProxy.request()
        }
    }

    /**
     * 下载回调
     */
    interface OnDownloadCallback : OnBaseHttpCallback {
        /**
         * @param savePath 下载文件的本地存储路径
         */
        fun success(savePath: String)
    }
}
