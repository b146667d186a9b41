/*
 * Holds a file's path, lengths, name and resource id for a sheet item. Whether it needs upload
 * depends on the path. replacePathToNetPath swaps the path for its mapped value. The name is built
 * from the sheet name plus title or question numbering.
 */
package com.xh.acldlib.sheet.bean

import com.xh.acldlib.ext.isFileExit
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper.getQuestionFullNumByShow
import java.io.Serializable

data class SheetParsingCwpBean(
    var path: String? = null,
    var lectureLength: Int? = null,
    var fileLength: Long? = null,
    var name: String? = null,
    var resId: String? = null
) : Serializable {
    // 是否需要上传
    fun isNeedUpload(): Boolean {
        return path.isFileExit()
    }

    // 替换路径为网络路径
    fun replacePathToNetPath(map: Map<String, String>) {
        if (path.isNullOrBlank()) {
            return
        }
        // A path that is not a key in the map stays unchanged.
        map[path]?.run {
            path = this
        }
    }

    // 通过标题的处理名字
    fun handleInfoByTitle(sheetName: String, titleBean: SheetTitleBean): String {
        name = sheetName + " " + titleBean.getQuestionFullNumByShow()
        return name ?: ""
    }

    // 通过题目的处理名字
    fun handleInfoByQuestion(sheetName: String, titleBean: SheetTitleBean, questionBean: SheetQuestionBean) {
        // The title form from handleInfoByTitle is set first, then the question number is appended
        // after a space.
        name = handleInfoByTitle(sheetName, titleBean) +
                questionBean.getQuestionFullNumByShow(" ")
    }
}
