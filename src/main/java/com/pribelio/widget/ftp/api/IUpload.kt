package com.pribelio.widget.ftp.api

import com.pribelio.widget.ftp.api.callback.BatchUploadCallback
import com.pribelio.widget.ftp.api.callback.SingleUploadCallback

/**
 * domain sits between defaulted and required parameters, so calls that omit it must name isSync
 * and callback.
 */
interface IUpload {

    /**
     * 上传文件
     *
     * @param domain FTP ip地址 可空
     */
    fun execute(
        path: String,
        domain: String? = null,
        isSync: Boolean,
        callback: SingleUploadCallback?
    )

    /**
     * 批量上传文件
     *
     * @param domain FTP ip地址 可空
     */
    fun execute(
        paths: Set<String>,
        domain: String? = null,
        isSync: Boolean,
        callback: BatchUploadCallback?
    )
}
