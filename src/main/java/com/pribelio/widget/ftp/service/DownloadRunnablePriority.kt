/*
 * Downloads the file of one DownloadFileBean into saveDir and stores the bean's state through
 * DownloadFileDaoImpl as the download moves on. Tasks sort by the bean's modifyTime, newest first.
 * run skips beans that are already running or already finished, marks the rest RUNNING and hands
 * the request to BoxServer. The callback then records progress, success or failure. The optional
 * click hook tells the caller that the task has ended.
 */
package com.pribelio.widget.ftp.service

import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy
import com.zalnerex.service.box.BoxServer
import com.zalnerex.service.file.FileServiceCallback
import com.zalnerex.service.file.FileServiceStatus
import com.pribelio.component.base.log.UserEventUtil
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.widget.ftp.constants.Constants
import com.pribelio.widget.ftp.constants.FtpState
import com.pribelio.widget.ftp.data.bean.DownloadFileBean
import com.pribelio.widget.ftp.data.db.DownloadFileDaoImpl
import com.pribelio.widget.ftp.utils.DataValid

class DownloadRunnablePriority(
        val bean: DownloadFileBean,
        private val saveDir: String
) : Runnable, Comparable<DownloadRunnablePriority> {
    /**
     * Called once per run when the task is skipped, after a verified success, or after a failure,
     * but never on progress events.
     */
    var click = null as (() -> Unit)?
    override fun compareTo(other: DownloadRunnablePriority): Int {
        // Sorts by descending modifyTime: a bean modified at 200 compares as less than one at 100,
        // so it comes first.
        return when {
            this.bean.modifyTime > other.bean.modifyTime -> -1
            this.bean.modifyTime < other.bean.modifyTime -> 1
            else -> 0
        }
    }

    override fun run() {
        log("开始执行下载")
        val url = this.bean.url
        when {
            // A bean that is RUNNING, or SUCCESS with a path that passes checkPath, is not
            // downloaded again, but click still fires.
            this.bean.state == FtpState.RUNNING -> log("正在执行中，屏蔽掉").apply { click?.invoke(); return }
            this.bean.state == FtpState.SUCCESS && DataValid.checkPath(this.bean.path) -> log("已经下载成功了，屏蔽掉").apply { click?.invoke(); return }
        }

        log("标记执行中")
        // Saved before the request starts, so the stored bean shows the restart with progress
        // reset to 0.
        this.bean.state = FtpState.RUNNING
        this.bean.progress = 0
        DownloadFileDaoImpl.saveData(this.bean)

        // Starting at 0 makes the first progress event write to the database at once.
        var lastUpdateTime = 0L

        // No separator is inserted, so saveDir must already end with one.
        val path = "$saveDir${FileUtils.getFileNameByUrl(url)}"
        log("生成保存路径($path)")

        val request = FileServiceStatus.DownRequest(url, path)
        log("开始下载")

        BoxServer.getInstance().download(request, object : FileServiceCallback.Download() {
            override fun beforeStart(isFromBox: Boolean, downloadProxy: XHDownloadOkHttpProxy?) {
                downloadProxy?.apply {
                    setRequestJsonParams(Constants.getFileServerParam())
                    setExchangeToMainThread(false)
                    setIsAsync(false)
                    // 1200000 ms is 20 minutes.
                    setTimeout_2(1200000L)
                }
                log("开始下载之前(isFromBox:$isFromBox)")
            }

            override fun onProgress(id: Int, total: Double, now: Double, jsonParam: String?) {
                // For example, now 512 of total 2048 gives 25.
                val progress = (now * 100 / total).toInt()
                bean.progress = progress
                // Progress is updated in memory on every event, but written to the database at
                // most about once per second.
                if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                    lastUpdateTime = System.currentTimeMillis()
                    DownloadFileDaoImpl.saveData(bean)
                }
                log("下载进度($progress),jsonParam(${jsonParam ?: ""})")
            }

            override fun success(savePath: String?) {
                when {
                    // A success report counts only if checkPath accepts savePath.
                    DataValid.checkPath(savePath) -> {
                        bean.state = FtpState.SUCCESS
                        bean.path = savePath
                        DownloadFileDaoImpl.saveData(bean)
                        log("下载成功(success),文件可以使用 savePath($path)")
                    }
                    else -> {
                        // failed records the error and fires click, so the return stops click from
                        // being fired a second time below.
                        failed(-1, "平台下载服务：下载${bean.url}返回成功状态 ，但${savePath}不存在")
                        log("下载成功(success),平台下载服务：下载${bean.url}返回成功状态 ，但${savePath ?: ""}不存在")
                        return
                    }
                }
                if (click != null) {
                    click!!()
                }
            }

            override fun failed(code: Int, msg: String?) {
                log("下载失败(failed),下载失败【code：$code ## message：$msg")
                bean.state = FtpState.FAILED
                bean.errorCode = code
                bean.errorMessage = msg
                DownloadFileDaoImpl.saveData(bean)
                if (click != null) {
                    click!!()
                }
            }
        })
    }

    /**
     * Prefixes every message with the class tag and the bean's url, so log lines from concurrent
     * tasks can be told apart.
     */
    private fun log(msg: String) {
        UserEventUtil.preLoadLog(msg = "DownloadRunnable：$msg 《《地址：${bean.url}》》")
    }
}
