package com.pribelio.widget.ftp.api.callback

/**
 * 批量上传结果，[single] 收到每个文件的结果
 */
open class BatchUploadCallback(val single: SingleUploadCallback?) {

    /**
     * @param successMap 路径 -> 地址
     * @param errorMap 路径 -> 错误
     */
    open fun onComplete(successMap: MutableMap<String, String>?, errorMap: MutableMap<String, ErrorInfo>?) {
    }
}
