/*
 * Holds the file-service settings and the timing limits used by the uploader. The upload URL is
 * put together at compile time from the service base address and the app key. getFileServerParam
 * builds a JSON request parameter on its first call and reuses it afterwards.
 */
package com.pribelio.widget.ftp.constants

import org.json.JSONException
import org.json.JSONObject

object Constants {
    // log tag
    const val TAG = "FTP"

    // 微服务文件服务器路径
    private const val MICRO_FILES_SERVICE = "http://fileserver.example/"

    // 微服务文件服务上传路径URL
    private const val FILES_SERVICE = "${MICRO_FILES_SERVICE}XHFileServer/"

    // 微服务文件服务KEY
    private const val FILES_KEY = "YOUR_FILES_APP_ID"

    // 微服务文件服务 - 单文件上传URI
    const val UPLOAD_URL = "${FILES_SERVICE}file/upload/$FILES_KEY"


    /**
     * This is built on the first call to getFileServerParam and returned unchanged afterwards.
     */
    private var fileServerParam: String? = null

    fun getFileServerParam(): String {
        if (fileServerParam.isNullOrBlank()) {
            val headCas = JSONObject()
            try {
                headCas.put("XH-Application", FILES_KEY)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val json = JSONObject()
            try {
                // headList holds the header object serialized to a string, so the result nests
                // escaped JSON, as in {"headList":"{\"XH-Application\":…}","timeout":120}.
                json.put("headList", headCas.toString())
                json.put("timeout", 120)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            fileServerParam = json.toString()
        }
        return fileServerParam!!
    }

    // 需要使用阿里云文件上传接口的功能名
    val aliyunExtra =
        mutableListOf("SingleUpload")

    // 设置上传最大线程数
    const val MAX_THREAD = 5

    // 设置运行中写入数据的间隔时间
    const val WRITE_DATA_INTERVAL_BY_RUNNING = 1000L

    // 设置轮询上传状态的间隔时间
    const val REFRESH_INTERVAL = 500L

    // 设置超时时间，超出后不再等待上传状态
    const val TIME_OUT = 20 * 60 * 1000 // ms
}
