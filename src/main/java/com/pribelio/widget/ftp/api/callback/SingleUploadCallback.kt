/*
 * Per-file upload listener; every hook has an empty default, so a subclass overrides only the
 * events it needs.
 */
package com.pribelio.widget.ftp.api.callback

/**
 * 单个文件上传结果
 */
open class SingleUploadCallback {

    open fun onSuccess(path: String, url: String) {
    }

    open fun onFailed(path: String, errorInfo: ErrorInfo) {
    }

    /** @param progress 0-100 */
    open fun onProgress(path: String, progress: Int) {
    }
}
