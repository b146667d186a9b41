/*
 * Checks URLs and filesystem paths through FileUtils, either one value at a time or by filtering a
 * collection down to the passing entries.
 */
package com.pribelio.widget.ftp.utils

import com.pribelio.component.base.utils.FileUtils

/**
 * 数据校验
 */
object DataValid {

    fun checkUrl(url: String?): Boolean {
        return FileUtils.isUrl(url)
    }

    fun checkUrls(urls: Collection<String>?): Collection<String>? {
        // A null collection returns null, not an empty list; kept URLs stay in iteration order.
        return urls?.filter { url ->
            FileUtils.isUrl(url)
        }
    }

    fun checkPath(path: String?): Boolean {
        return FileUtils.isExist(path)
    }

    fun checkPaths(paths: Collection<String>?): Collection<String>? {
        // As with URLs, null input stays null.
        return paths?.filter { path ->
            FileUtils.isExist(path)
        }
    }

}
