/*
 * Per-file download listener; every hook has an empty default, so a subclass overrides only the
 * events it needs.
 */
package com.pribelio.widget.ftp.api.callback

/**
 * 单个文件下载结果
 */
open class SingleDownloadCallback {

    open fun onSuccess(url: String, path: String) {
    }

    open fun onFailed(url: String, errorInfo: ErrorInfo) {
    }

    /** @param progress 0-100 */
    open fun onProgress(url: String, progress: Int) {
    }
}
