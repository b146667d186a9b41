/*
 * Photo path with image size. checkNeedUploadPath collects paths that need upload, and
 * replacePathToNetPath later swaps each for its mapped value.
 */
package com.xh.acldlib.sheet.bean

import com.xh.acldlib.ext.isFileExit
import java.io.Serializable

data class SheetParsingPhotoBean(var path: String?,var imgWidth:Int?,var imgHeight:Int?) : Serializable {
    // 是否需要上传
    fun isNeedUpload(): Boolean {
        return path.isFileExit()
    }

    // 检查需要上传的路径
    fun checkNeedUploadPath(pathList: MutableList<String>) {
        if (isNeedUpload()) {
            pathList.add(path!!)
        }
    }

    // 替换路径为网络路径
    fun replacePathToNetPath(map: Map<String, String>) {
        if (path.isNullOrBlank()) {
            return
        }
        // A path that is not in the map is left as it is.
        map[path]?.run {
            path = this
        }
    }

}
