package com.xh.acldlib.http.base

/**
 * @description HTTP请求回调
 */
interface OnBaseHttpCallback {
    /**
     * @param code 错误码
     * @param msg  异常信息
     */
    fun failed(code: Int, msg: String?)

    /**
     * 加载进度回调
     * @param id       进度标识
     * @param total    总大小
     * @param now      当前进度大小
     * @param jsonParam 请求的json数据
     */
    fun onProgress(id: Int, total: Double, now: Double, jsonParam: String?)
}
