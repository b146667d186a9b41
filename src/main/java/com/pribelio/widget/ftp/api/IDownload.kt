/*
 * Starts downloads of one URL or of a set of URLs. Each call reports through an optional callback,
 * and the batch forms collect per-URL results.
 */
package com.pribelio.widget.ftp.api

import com.pribelio.widget.ftp.api.callback.BatchDownloadCallback
import com.pribelio.widget.ftp.api.callback.SingleDownloadCallback

/**
 * 下载文件
 *
 * @param saveDir 保存目录（以分隔符结尾），为空时用默认下载目录
 * @param isSync 是否在当前线程等待结果
 */
interface IDownload {

    fun execute(url: String, isSync: Boolean, callback: SingleDownloadCallback?)

    /**
     * The URLs come as a Set, so a URL listed twice is downloaded once.
     */
    fun execute(urls: Set<String>, isSync: Boolean, callback: BatchDownloadCallback?)

    fun execute(url: String, saveDir: String?, isSync: Boolean, callback: SingleDownloadCallback?)

    fun execute(urls: Set<String>, saveDir: String?, isSync: Boolean, callback: BatchDownloadCallback?)

    /** 切换批量等待的停止标记，等待中的批量下载随即结束 */
    fun setStop(isStop: Boolean)
}
