/*
 * Path helpers: turns a non-blank path string into a File and makes sure a directory exists there,
 * creating missing parents. A null or whitespace-only path gives null or false instead of
 * throwing.
 */
package com.syvetia.analytics.utils

import java.io.File

object FileUtils {

    /**
     * Return whether the string is null or white space.
     *
     * @param s The string.
     * @return `true`: yes<br></br>`false`: no
     */
    private fun isSpace(s: String?): Boolean {
        if (s == null) {
            return true
        }
        var i = 0
        val len = s.length
        while (i < len) {
            if (!Character.isWhitespace(s[i])) {
                return false
            }
            ++i
        }
        return true
    }


    fun createOrExistsDir(dirPath: String?): Boolean {
        if (dirPath == null) {
            return false
        }
        return createOrExistsDir(getFileByPath(dirPath))
    }

    fun createOrExistsDir(file: File?): Boolean {
        // True if the directory already exists or mkdirs creates it. False for null, or when a
        // regular file occupies the path.
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }

    fun getFileByPath(filePath: String): File? {
        return if (isSpace(filePath)) null else File(filePath)
    }
}
