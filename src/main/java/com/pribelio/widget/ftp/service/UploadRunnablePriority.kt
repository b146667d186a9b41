/*
 * Uploads one UploadFileBean, blocking the calling thread, and records its state, progress, URL
 * and errors on the bean and through UploadFileDaoImpl. run skips beans that are RUNNING, or
 * SUCCESS with a valid URL; otherwise it marks the bean RUNNING and issues a single request whose
 * callback writes the outcome. The optional click hook fires on each skip and on each success or
 * failure result. compareTo orders tasks by the bean's modifyTime, newest first.
 */
package com.pribelio.widget.ftp.service

import com.xh.xhcore.common.http.XHRequestCallBack
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadProxy
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.ftp.constants.Constants
import com.pribelio.widget.ftp.constants.FtpState
import com.pribelio.widget.ftp.data.bean.UploadFileBean
import com.pribelio.widget.ftp.data.db.UploadFileDaoImpl
import com.pribelio.widget.ftp.utils.DataValid

class UploadRunnablePriority(
        private val bean: UploadFileBean,
        private val strDomain: String? = null) : Runnable, Comparable<UploadRunnablePriority> {
    /**
     * Optional hook invoked after a skip, a success or a failure; it is never called from progress
     * updates.
     */
    var click: (() -> Unit)? = null

    /**
     * E.g. this modifyTime 2000 against 1000 gives -1, so in an ascending sort the newer bean
     * comes first; equal times give 0.
     */
    override fun compareTo(other: UploadRunnablePriority): Int {
        return if (this.bean.modifyTime > other.bean.modifyTime) {
            -1
        } else if (this.bean.modifyTime < other.bean.modifyTime) {
            1
        } else {
            0
        }
    }

    /**
     * A bean that is already RUNNING is skipped, so one upload never runs twice at once.
     */
    override fun run() {
        //正在上传的任务不重复处理
        if (this.bean.state == FtpState.RUNNING) {
            click?.invoke()
            return
        }

        //如果已成功 检查url有效 不需要再重复上传
        if (this.bean.state == FtpState.SUCCESS) {
            // A SUCCESS bean whose stored URL fails checkUrl falls through and is uploaded again.
            if (DataValid.checkUrl(bean.url)) {
                click?.invoke()
                return
            }
        }

        // The bean is marked RUNNING with progress 0 and saved before the request is built.
        bean.state = FtpState.RUNNING
        bean.progress = 0
        UploadFileDaoImpl.saveData(bean)

        // Starting at 0 makes the first progress callback write to the database.
        var lastUpdateTime = 0L
        val uploader = XHUploadProxy.createOkHttp()
        uploader.domain = strDomain
        uploader.url = "http://fileserver.example/XHFileServer/file/upload/CA103001"
        uploader.localPath = bean.path
        uploader.requestJsonParams = Constants.getFileServerParam()
        uploader.timeout_2 = 1200_000L
        uploader.exchangeToMainThread = false
        uploader.setIsAsync(false)
        uploader.aliyunExtraPath = Constants.aliyunExtra
        uploader.callback = object : XHRequestCallBack.XHUploadCallBack() {
            // Progress is a whole percentage, e.g. now 512 of total 2048 gives 25.
            override fun onProgress(id: Int, total: Double, now: Double, jsonParam: String?) {
                //更新进度
                bean.progress = (now * 100 / total).toInt()

                //更新数据库(间隔时间相对长)
                if (System.currentTimeMillis() - lastUpdateTime > 1_000) {
                    // The in-memory progress changes on every callback, but database writes happen
                    // at most about once per second.
                    lastUpdateTime = System.currentTimeMillis()
                    UploadFileDaoImpl.saveData(bean)
                }
            }

            override fun success(reqId: Int, url: String?) {
                // A success whose URL fails validation is routed to failed with code -1, so the
                // bean ends FAILED and click fires once, from failed.
                if (DataValid.checkUrl(url)) {
                    bean.state = FtpState.SUCCESS
                    bean.url = url
                    UploadFileDaoImpl.saveData(bean)
                } else {
                    this.failed(-1, "平台上传服务：上传${bean.path}返回成功状态 ，但${url}不合法")
                    return
                }
                click?.invoke()
            }

            override fun failed(code: Int, msg: String?) {
                LogUtils.w("平台上传服务：上传失败【code：$code ## message：$msg】")

                //更新数据库
                bean.state = FtpState.FAILED
                bean.errorCode = code
                bean.errorMessage = msg
                UploadFileDaoImpl.saveData(bean)

                click?.invoke()
            }
        }
        uploader.request()
    }

}
