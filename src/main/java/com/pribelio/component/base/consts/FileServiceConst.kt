/*
 * Holds the file server base address and builds the upload, batch download and zip upload
 * endpoints from it, each ending with MicroServerConst.APP_ID.
 */
package com.pribelio.component.base.consts

/**
 * Title:     FileServiceConst
 * Description: 文件服务请求url
 *
 */
object FileServiceConst {
    /**
     * Private so callers use the finished endpoints below. It ends with a slash, so each endpoint
     * appends its path directly.
     */
    private const val FILES_SERVICE = "http://files.release.example/XHFileServer/"

    const val FILE_SERVER_TIMEOUT = 10

    const val FILES_KEY = "YOUR_APP_ID"


    /**
     * 文件上传
     */
    const val UPLOAD_URL = "${FILES_SERVICE}file/upload/${MicroServerConst.APP_ID}"

    /**
     * 文件批量下载
     */
    const val BATCH_DOWNLOAD = "${FILES_SERVICE}file/batch/download/${MicroServerConst.APP_ID}"

    /**
     * 文件压缩包上传
     */
    const val ZIP_UPLOAD = "${FILES_SERVICE}file/zip/upload/${MicroServerConst.APP_ID}"

}
