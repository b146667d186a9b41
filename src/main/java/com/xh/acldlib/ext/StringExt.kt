/*
 * String extensions that test a nullable path for being a URL or an existing local non-URL file.
 */
package com.xh.acldlib.ext

import com.xh.xhcore.common.util.XHFileUtil
import com.pribelio.component.base.utils.FileUtils

/**
 * 是否是网络地址
 */
fun String?.isUrl(): Boolean {
    return FileUtils.isUrl(this)
}

/**
 * 是否是文件本地地址,并且该文件地址存在
 */
fun String?.isFileExit(): Boolean {
    if (this.isNullOrBlank() || FileUtils.isUrl(this)) {
        return false
    }
    return XHFileUtil.isFileExists(this)
}
