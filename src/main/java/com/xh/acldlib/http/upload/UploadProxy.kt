/*
 * Wraps the upload client for one file or a batch of files. Each call builds a fresh OkHttp-based
 * XHUploadProxy, copies the target, JSON parameters and storage path onto it, attaches an adapter
 * callback, then starts the request. The adapter logs success and failure and forwards every event
 * to the caller's OnUploadCallback. Nothing but the log tag is kept between calls, so separate
 * uploads never share a proxy.
 */
package com.xh.acldlib.http.upload

import com.xh.acldlib.http.base.OnBaseHttpCallback
import com.xh.xhcore.common.http.XHRequestCallBack
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadProxy
import com.pribelio.component.base.utils.LogUtils

/**
 * 文件上传代理类
 */
class UploadProxy {

    companion object {

        private const val TAG = "UploadProxy"

        /**
         * 单文件上传
         * @param localFilePath 文件路径
         * @param domain 域名
         * @param url 接口地址
         * @param jsonParams json请求参数
         * @param aliYunExtraPath 上传文件在阿里云上的路径
         * @param callback 回调
         */
        fun upload(localFilePath: String, domain: String? = null, url: String, jsonParams: String, aliYunExtraPath: List<String>, callback: OnUploadCallback) {
            // A new proxy for each call, so settings from one upload never carry over to another.
            val uploadProxy = XHUploadProxy.createOkHttp()
            uploadProxy.domain = domain
            uploadProxy.url = url
            uploadProxy.localPath = localFilePath
            uploadProxy.requestJsonParams = jsonParams
            // The single-file path sets this flag to true while uploadForBatch sets it to false,
            // so callers should not assume both methods deliver their callbacks in the same way.
            uploadProxy.isExchangeToMainThread = true
            uploadProxy.aliyunExtraPath = aliYunExtraPath
            uploadProxy.callback = object : XHRequestCallBack.XHUploadCallBack() {

                override fun success(reqId: Int, filePath: String?) {
                    LogUtils.i(TAG, "单文件上传成功，url-->$filePath")
                    // A null path from the upload client becomes an empty string, so success
                    // always receives a non-null String.
                    callback.success(reqId, filePath ?: "")
                }

                override fun onProgress(id: Int, total: Double, now: Double, jsonParam: String?) {
                    callback.onProgress(id, total, now, jsonParam)
                }

                override fun failed(code: Int, msg: String?) {
                    LogUtils.i(TAG, "单文件上传失败，code-->$code，msg-->$msg")
                    callback.failed(code, msg)
                }
            }
            uploadProxy.request()
        }

        /**
         * 文件批量上传
         * @param localFilePaths 文件本地地址
         * @param domain 域名
         * @param url 接口地址
         * @param jsonParams json请求参数
         * @param aliYunExtraPath 上传文件在阿里云上的路径
         * @param callback 回调
         */
        fun uploadForBatch(localFilePaths: List<String>, domain: String? = null, url: String, jsonParams: String, aliYunExtraPath: List<String>, callback: OnUploadCallback) {
            val uploadProxy = XHUploadProxy.createOkHttp()
            uploadProxy.domain = domain
            uploadProxy.url = url
            // Copies the list into the array the proxy takes; an empty list gives an empty array
            // and is still passed on and requested.
            uploadProxy.localPaths = Array(localFilePaths.size) { index -> localFilePaths[index] }
            uploadProxy.requestJsonParams = jsonParams
            uploadProxy.isExchangeToMainThread = false
            uploadProxy.aliyunExtraPath = aliYunExtraPath
            uploadProxy.callback = object : XHRequestCallBack.XHUploadCallBack() {

                override fun success(reqId: Int, filePath: String?) {
                    LogUtils.i(TAG, "文件批量上传成功，url-->$filePath")
                    callback.success(reqId, filePath ?: "")
                }

                override fun onProgress(id: Int, total: Double, now: Double, jsonParam: String?) {
                    callback.onProgress(id, total, now, jsonParam)
                }

                override fun failed(code: Int, msg: String?) {
                    LogUtils.i(TAG, "文件批量上传失败，code-->$code，msg-->$msg")
                    callback.failed(code, msg)
                }
            }
            uploadProxy.request()
        }
    }

    /**
     * Declares only success with a non-null url; the onProgress and failed calls forwarded above
     * must therefore come from OnBaseHttpCallback.
     */
    interface OnUploadCallback : OnBaseHttpCallback {

        /**
         * 上传成功
         * @param reqId 请求id
         */
        fun success(reqId: Int, url: String)

    }

}
