/*
 * Writes a string to a file given by path, creating any missing parent directories and the file
 * first. No exceptions escape. A blank path, null content, a non-file at the path, a failure to
 * create the directory or file, or an IOException all yield false. IO errors are printed.
 */
package com.syvetia.analytics.utils

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

object FileIOUtils {
    private val sBufferSize = 8192

    fun writeFileFromString(
            filePath: String,
            content: String,
            append: Boolean
    ): Boolean {
        return writeFileFromString(getFileByPath(filePath), content, append)
    }

    private fun getFileByPath(filePath: String): File? {
        // A path that is empty or whitespace-only becomes null, which the File overload turns into
        // false.
        return if (isSpace(filePath)) null else File(filePath)
    }

    /**
     * Return whether the string is null or white space.
     *
     * @param s The string.
     * @return `true`: yes<br></br>`false`: no
     */
    private fun isSpace(s: String?): Boolean {
        if (s == null) return true
        val len = s.length
        for (i in 0 until len) {
            if (!Character.isWhitespace(s[i])) {
                return false
            }
        }
        return true
    }

    fun writeFileFromString(file: File?, content: String?, append: Boolean): Boolean {
        if (file == null || content == null) return false
        if (!createOrExistsFile(file)) return false
        var bw: BufferedWriter? = null
        try {
            // With append false, FileWriter truncates the file first. The writer is closed in
            // finally, which flushes the buffered content and releases the handle even when write
            // throws.
            bw = BufferedWriter(FileWriter(file, append))
            bw.write(content)
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            try {
                bw?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    private fun createOrExistsFile(file: File?): Boolean {
        if (file == null) return false
        // An existing path counts as success only if it is a regular file. A directory there makes
        // the write return false.
        if (file.exists()) return file.isFile
        // Parents must exist before createNewFile. A path with no parent component gives null
        // here, so the call fails.
        if (!createOrExistsDir(file.parentFile)) return false
        try {
            return file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

    }


    private fun createOrExistsDir(file: File?): Boolean {
        // mkdirs creates the whole missing chain. An existing non-directory at the path gives
        // false.
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }
}
