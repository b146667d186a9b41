/*
 * Starts FTP uploads through FTPServiceHelper and, when a callback is given, polls the shared
 * Cache.UPLOAD_MAP to report progress and final results. Each execute runs on the caller's thread
 * when isSync is true, and otherwise on a new thread. The single and batch paths mirror each
 * other. A check method turns one cache record into a callback and returns true once that path has
 * reached a final outcome. Polling repeats every REFRESH_INTERVAL until every path is settled or
 * TIME_OUT has passed.
 */
package com.pribelio.widget.ftp.api.impl

import com.xh.xhcore.common.base.XhBaseApplication
import com.pribelio.widget.ftp.api.IUpload
import com.pribelio.widget.ftp.api.callback.BatchUploadCallback
import com.pribelio.widget.ftp.api.callback.ErrorInfo
import com.pribelio.widget.ftp.api.callback.SingleUploadCallback
import com.pribelio.widget.ftp.constants.Constants
import com.pribelio.widget.ftp.constants.FtpState
import com.pribelio.widget.ftp.data.Cache
import com.pribelio.widget.ftp.data.bean.UploadFileBean
import com.pribelio.widget.ftp.service.FTPServiceHelper
import com.pribelio.widget.ftp.utils.DataValid

class Upload : IUpload {
    override fun execute(path: String, domain: String?, isSync: Boolean, callback: SingleUploadCallback?) {
        if (isSync) {
            singleUpload(path, callback, domain)
        } else {
            // Each asynchronous call starts its own thread, so the callbacks fire on that thread
            // and not on the caller's.
            Thread { singleUpload(path, callback, domain) }.start()
        }
    }

    override fun execute(paths: Set<String>, domain: String?, isSync: Boolean, callback: BatchUploadCallback?) {
        if (isSync) {
            batchUpload(paths, callback, domain)
        } else {
            Thread { batchUpload(paths, callback, domain) }.start()
        }
    }

    private fun singleUpload(path: String, callback: SingleUploadCallback?, domain: String? = null) {
        val context = XhBaseApplication.mContext
        FTPServiceHelper.upload(context, path, domain)
        // Without a callback the upload is started and nothing is polled.
        callback ?: return
        // The record is read only once, before the loop. Later changes are seen only if they are
        // made to this same object. An entry put into the map after this read is never picked up,
        // and a missing entry fails on the first check.
        val uploadFileBean = Cache.UPLOAD_MAP[path]
        val st = System.currentTimeMillis()
        var isFinish = false
        while (!isFinish) {
            isFinish = checkStateBySingle(path, uploadFileBean, callback)
            if (!isFinish) {
                val rt = System.currentTimeMillis()
                // The elapsed time is counted from before the first check. With TIME_OUT at 20
                // minutes, a file still in progress after 1,200,000 ms is reported as a timeout
                // failure.
                if (rt - st > Constants.TIME_OUT) {
                    isFinish = true
                    callback.onFailed(path, ErrorInfo(-1, "上传$path 失败（超时，请检查网络后重试）"))
                } else {
                    Thread.sleep(Constants.REFRESH_INTERVAL)
                }
            }
        }
    }

    private fun batchUpload(paths: Set<String>, callback: BatchUploadCallback?, domain: String? = null) {
        val context = XhBaseApplication.mContext
        FTPServiceHelper.upload(context, paths, domain)
        callback ?: return

        // This is a mutable copy, so settled paths can be dropped each round without changing the
        // caller's set.
        val batch = LinkedHashSet<String>()
        batch.addAll(paths)
        val tempSuccessMap: MutableMap<String, String> = LinkedHashMap()
        val tempFailedMap: MutableMap<String, ErrorInfo> = LinkedHashMap()
        var isFinish = false
        val single = callback.single
        val st = System.currentTimeMillis()
        while (!isFinish) {
            val tempBatch = LinkedHashSet<String>()
            for (path in batch) {
                // Unlike the single path, the record is looked up again on every round.
                val uploadFileBean = Cache.UPLOAD_MAP[path]
                if (checkStateByBatch(path, uploadFileBean, tempSuccessMap, tempFailedMap, single)) {
                    tempBatch.add(path)
                }
            }
            // Settled paths are collected first and removed after the loop, because removing them
            // while iterating over batch would break the iteration. An empty paths set ends after
            // one round and reports two empty maps.
            batch.removeAll(tempBatch)
            isFinish = batch.isEmpty()
            if (!isFinish) {
                val rt = System.currentTimeMillis()
                if (rt - st > Constants.TIME_OUT) {
                    // On timeout the unsettled paths appear in neither map, so onComplete receives
                    // only the paths that finished.
                    isFinish = true
                } else {
                    Thread.sleep(Constants.REFRESH_INTERVAL)
                }
            }
        }
        callback.onComplete(tempSuccessMap, tempFailedMap)
    }

    /**
     * Checks run in order: path validity, then the cache record, then the state. Each call fires
     * exactly one callback method. The result is true for a final outcome and false while the
     * upload is still running.
     */
    private fun checkStateBySingle(path: String, bean: UploadFileBean?, callback: SingleUploadCallback): Boolean {
        if (!DataValid.checkPath(path)) {
            callback.onFailed(path, ErrorInfo(-1, "文件($path) 不合法，可能不存在此文件"))
            return true
        }
        bean ?: run {
            callback.onFailed(path, ErrorInfo(-1, "上传$path 缓存不存在此数据记录，请重试!!!"))
            return true
        }
        return when (bean.state) {
            FtpState.SUCCESS -> {
                val url = bean.url
                // The non-null assertion depends on checkUrl returning false for a null url.
                if (DataValid.checkUrl(url)) {
                    callback.onSuccess(path, url!!)
                } else {
                    callback.onFailed(path, ErrorInfo(-1, "上传$path 失败 缓存状态为success，但url为 $url"))
                }
                true
            }
            FtpState.FAILED -> {
                callback.onFailed(path, ErrorInfo(bean.errorCode, bean.errorMessage ?: "未知"))
                true
            }
            else -> {
                callback.onProgress(path, bean.progress)
                false
            }
        }
    }

    /**
     * Makes the same decisions as checkStateBySingle. It also records each final outcome under its
     * path in successMap or failMap and forwards it to the optional per-file callback.
     */
    private fun checkStateByBatch(
        path: String,
        bean: UploadFileBean?,
        successMap: MutableMap<String, String>,
        failMap: MutableMap<String, ErrorInfo>,
        callback: SingleUploadCallback?
    ): Boolean {
        if (!DataValid.checkPath(path)) {
            val errorInfo = ErrorInfo(-1, "文件($path) 不合法，可能不存在此文件")
            failMap[path] = errorInfo
            callback?.onFailed(path, errorInfo)
            return true
        }
        bean ?: run {
            val errorInfo = ErrorInfo(-1, "上传$path 缓存不存在此数据记录，请重试!!!")
            failMap[path] = errorInfo
            callback?.onFailed(path, errorInfo)
            return true
        }
        return when (bean.state) {
            FtpState.SUCCESS -> {
                val url = bean.url
                if (DataValid.checkUrl(url)) {
                    successMap[path] = url!!
                    callback?.onSuccess(path, url)
                } else {
                    val errorInfo = ErrorInfo(-1, "上传$path 失败 缓存状态为success，但url为 $url")
                    failMap[path] = errorInfo
                    callback?.onFailed(path, errorInfo)
                }
                true
            }
            FtpState.FAILED -> {
                val errorInfo = ErrorInfo(bean.errorCode, bean.errorMessage ?: "未知")
                failMap[path] = errorInfo
                callback?.onFailed(path, errorInfo)
                true
            }
            else -> {
                callback?.onProgress(path, bean.progress)
                false
            }
        }
    }

}
