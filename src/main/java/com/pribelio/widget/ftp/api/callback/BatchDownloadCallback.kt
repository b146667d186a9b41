package com.pribelio.widget.ftp.api.callback

/**
 * 批量下载结果，[single] 收到每个文件的结果
 */
open class BatchDownloadCallback(val single: SingleDownloadCallback?) {

    /**
     * @param successMap 地址 -> 本地路径
     * @param errorMap 地址 -> 错误
     */
    open fun onComplete(successMap: MutableMap<String, String>?, errorMap: MutableMap<String, ErrorInfo>?) {
    }
}
