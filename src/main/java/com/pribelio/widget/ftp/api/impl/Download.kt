/*
 * Starts FTP downloads through FTPServiceHelper, then polls Cache.DOWNLOAD_MAP every 500 ms and
 * reports each URL's state through the callbacks until it finishes or 1,200,000 ms (20 minutes)
 * pass. With isSync the whole wait runs on the caller's thread; otherwise each call starts its own
 * new thread. The volatile isStop flag is shared by all calls, and a running batch ends early once
 * the flag differs from the value it had when that batch began. With a null callback the transfer
 * is started but nothing is polled.
 */
package com.pribelio.widget.ftp.api.impl

import com.xh.xhcore.common.base.XhBaseApplication
import com.pribelio.component.base.log.UserEventUtil
import com.pribelio.widget.ftp.api.IDownload
import com.pribelio.widget.ftp.api.callback.BatchDownloadCallback
import com.pribelio.widget.ftp.api.callback.ErrorInfo
import com.pribelio.widget.ftp.api.callback.SingleDownloadCallback
import com.pribelio.widget.ftp.constants.FtpState
import com.pribelio.widget.ftp.data.Cache
import com.pribelio.widget.ftp.data.bean.DownloadFileBean
import com.pribelio.widget.ftp.service.FTPServiceHelper
import com.pribelio.widget.ftp.utils.DataValid

class Download : IDownload {

    //批量下载状态
    @Volatile
    private var isStop = false

    override fun execute(url: String, isSync: Boolean, callback: SingleDownloadCallback?) {
        execute(url, null, isSync, callback)
    }

    override fun execute(urls: Set<String>, isSync: Boolean, callback: BatchDownloadCallback?) {
        execute(urls, null, isSync, callback)
    }

    override fun execute(url: String, saveDir: String?, isSync: Boolean, callback: SingleDownloadCallback?) {
        // A synchronous call blocks for up to 20 minutes because polling sleeps between checks.
        if (isSync) {
            singleDownload(url, saveDir, callback)
        } else {
            Thread {
                singleDownload(url, saveDir, callback)
            }.start()
        }
    }

    override fun execute(urls: Set<String>, saveDir: String?, isSync: Boolean, callback: BatchDownloadCallback?) {
        if (isSync) {
            batchDownload(urls, saveDir, callback)
        } else {
            Thread {
                batchDownload(urls, saveDir, callback)
            }.start()
        }
    }


    override fun setStop(isStop: Boolean) {
        this.isStop = isStop
    }

    private fun singleDownload(url: String, saveDir: String?, callback: SingleDownloadCallback?) {
        // The transfer starts before the callback check, so a null callback still downloads
        // without waiting.
        FTPServiceHelper.download(XhBaseApplication.mContext, url, saveDir)

        callback ?: return

        // Fetched once before the loop; each poll inspects this same object rather than reading
        // the map again.
        var download = Cache.DOWNLOAD_MAP[url]
        val current = System.currentTimeMillis()

        // A true result means checkStateBySingle has already sent onSuccess or onFailed.
        while (!checkStateBySingle(url, download, callback)) {
            //超过等待时间则判定为超时
            if (System.currentTimeMillis() - current > 1200000L) {
                callback.onFailed(url, ErrorInfo(-1, "下载$url 失败（超时，请检查网络后重试）"))
                break
            }

            // 1,200,000 / 500 gives at most about 2,400 polls, each of which may fire onProgress.
            Thread.sleep(500L)
        }
    }

    private fun batchDownload(urls: Set<String>, saveDir: String?, callback: BatchDownloadCallback?) {
        FTPServiceHelper.download(XhBaseApplication.mContext, urls, saveDir)

        callback ?: return

        // A copy is used so the caller's set is never modified; insertion order keeps callbacks in
        // input order.
        val temp = LinkedHashSet<String>()
        temp.addAll(urls)

        val success = LinkedHashMap<String, String>()
        val failed = LinkedHashMap<String, ErrorInfo>()

        var isEmpty = false
        // An optional per-URL callback that also receives each individual success, failure and
        // progress event.
        val s = callback.single
        // Example: mark is false, and setStop(true) from another thread ends the loop on the next
        // pass; setStop(false) changes nothing.
        val mark = isStop
        val downloadCurrent = System.currentTimeMillis() //计时开始 计算超时停止下载
        while (!isEmpty) {
            if (isStop != mark) {
                // Partial results only: URLs still pending appear in neither map.
                callback.onComplete(success, failed)
                return
            }

            // Finished URLs are collected first and removed after the forEach, because removing
            // inside it would break the iteration.
            val mCurrent = LinkedHashSet<String>()
            temp.forEach {
                // Unlike the single path, the cache is read again on every pass.
                if (checkStateByBatch(it, Cache.DOWNLOAD_MAP[it], success, failed, s)) {
                    mCurrent.add(it)
                }
            }
            temp.removeAll(mCurrent)
            isEmpty = temp.isEmpty()

            if (!isEmpty) {
                //超过等待时间则判定为超时
                if (System.currentTimeMillis() - downloadCurrent > 1200000L) {
                    // After a timeout, unfinished URLs end up in neither map and get no failure
                    // entry.
                    break
                }

                Thread.sleep(500L)
            }
        }

        // An empty set exits after one pass, with no sleep, and reports two empty maps.
        callback.onComplete(success, failed)
    }

    /**
     * @return true：完成 false：未完成，需等待
     */
    private fun checkStateBySingle(
        url: String,
        download: DownloadFileBean?,
        callback: SingleDownloadCallback
    ): Boolean {
        // An invalid URL and a missing cache entry are both final failures, so polling stops
        // instead of waiting.
        if (DataValid.checkUrl(url).not()) {
            callback.onFailed(url, ErrorInfo(-1, "下载的URL($url) 不合法"))
            return true
        }

        if (download == null) {
            callback.onFailed(url, ErrorInfo(-1, "下载$url 缓存不存在此数据记录，请重试!!!"))
            return true
        }

        return when (download.state) {
            FtpState.SUCCESS ->  {
                val path = download.path
                // path!! relies on checkPath rejecting null; a SUCCESS state with a bad path is
                // reported as a failure.
                if (DataValid.checkPath(path)) {
                    callback.onSuccess(url, path!!)
                } else {
                    callback.onFailed(url, ErrorInfo(-1, "下载$url 失败 缓存状态为success，但path为 $path 【此文件为空】"))
                }
                true
            }
            FtpState.FAILED -> {
                callback.onFailed(url, ErrorInfo(download.errorCode, download.errorMessage ?: "未知"))
                true
            }
            else -> {
                // Any state other than SUCCESS or FAILED counts as still running, so false keeps
                // the caller polling.
                callback.onProgress(url, download.progress)
                false
            }
        }
    }

    /**
     * Makes the same decisions as checkStateBySingle, but also records each final outcome in
     * success or failed, keyed by URL.
     */
    private fun checkStateByBatch(
        url: String,
        download: DownloadFileBean?,
        success: MutableMap<String, String>,
        failed: MutableMap<String, ErrorInfo>,
        callback: SingleDownloadCallback?
    ): Boolean {
        if (DataValid.checkUrl(url).not()) {
            val errorInfo = ErrorInfo(-1, "下载的URL($url) 不合法")
            failed[url] = errorInfo
            callback?.onFailed(url, errorInfo)
            return true
        }

        if (download == null) {
            val errorInfo = ErrorInfo(-1, "下载$url 缓存不存在此数据记录，请重试!!!")
            failed[url] = errorInfo
            callback?.onFailed(url, errorInfo)
            return true
        }

        return when (download.state) {
            FtpState.SUCCESS ->  {
                val path = download.path
                if (DataValid.checkPath(path)) {
                    success[url] = path!!
                    callback?.onSuccess(url, path)
                } else {
                    val e = ErrorInfo(-1, "下载$url 失败 缓存状态为success，但path为 $path 【此文件为空】")
                    failed[url] = e
                    callback?.onFailed(url, e)
                }
                true
            }
            FtpState.FAILED -> {
                val e = ErrorInfo(download.errorCode, download.errorMessage ?: "未知")
                failed[url] = e
                callback?.onFailed(url, e)
                true
            }
            else -> {
                callback?.onProgress(url, download.progress)
                false
            }
        }
    }

    private fun eventLog(msg: String) {
        UserEventUtil.preLoadLog(msg = "Download：$msg")
    }

}
