/*
 * Builds download settings and local file paths, then hands each download to
 * DownloadProxy.downloadForBoxAsFlow and returns its Flow. downFileDir derives the path from the
 * URL through getSavePath, and downFile uses a path supplied by the caller.
 */
package com.xh.acldlib.http

import com.xh.acldlib.http.down.DownloadProxy
import com.xh.xhcore.common.http.archi.MD5Util
import com.xh.xhcore.common.util.XHFileUtil
import java.io.File
import kotlinx.coroutines.flow.Flow
import org.json.JSONException
import org.json.JSONObject

object FileHttpLibHelper {
    /**
     * The header object is stored under headList as a serialized string, not a nested object, next
     * to a timeout of 10. A failed put is only printed, and the remaining fields are still
     * written.
     */
    fun getFileServerParam(): String {
        val list = JSONObject()
        try {
            list.put("XH-Application", "CA103001")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val headLines = JSONObject()
        try {
            headLines.put("headList", list.toString())
            headLines.put("timeout", 10)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return headLines.toString()
    }

    fun getSavePath(
        downPath: String,
        saveDir: String,
        md5FullPathToFileName: Boolean = true
    ): String {
        // With hashing on, a URL ending in b.png under saveDir /d becomes /d/<hash>.png. With
        // hashing off, the file keeps the name XHFileUtil takes from the URL.
        return saveDir + File.separator + run {
            if (md5FullPathToFileName) {
                md5Path(downPath) + "." + XHFileUtil.getFileExtension(downPath)
            } else {
                XHFileUtil.getFileName(downPath)
            }
        }
    }

    /**
     * url文件md5化
     */
    fun md5Path(path: String, def: String = "temp-${System.currentTimeMillis()}"): String {
        // A null or blank hash falls back to def, whose default is built on each call as temp-
        // plus the current milliseconds.
        return MD5Util.encode(path).run {
            if (this.isNullOrBlank()) {
                def
            } else {
                this
            }
        }
    }

    fun downFileDir(
        url: String,
        saveDir: String,
        md5FullPathToFileName: Boolean = true,
        jsonParam: String = getFileServerParam(),
    ): Flow<String> {
        return DownloadProxy.downloadForBoxAsFlow(
            url,
            getSavePath(url, saveDir, md5FullPathToFileName),
            jsonParam
        )
    }

    fun downFile(
        url: String,
        savePath: String,
        jsonParam: String = getFileServerParam(),
    ): Flow<String> {
        return DownloadProxy.downloadForBoxAsFlow(url, savePath, jsonParam)
    }
}
