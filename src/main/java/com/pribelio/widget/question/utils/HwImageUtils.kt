/*
 * Builds handwriting image paths for a work and question and returns a path only when the file
 * exists, or "" otherwise. Both path functions name the file with getHwImageFileName. The Xh
 * lookup falls back to a depth-first search of the work's default download directory.
 */
package com.pribelio.widget.question.utils

import com.pribelio.component.base.utils.FileUtils

import java.io.File

import kotlin.jvm.JvmStatic

/**
 * path util
 */
object HwImageUtils {

    /**
     * read file from zalneRex hw
     */
    fun getXhHwImagePath(workKey: String, questionId: String, emptyIndex: Int): String {
        val fileName = getHwImageFileName(questionId, emptyIndex)
        var path = FileUtils.getInstance().getXhHwImageDir(workKey) + fileName
        // Any exception from the existence check or the search yields "".
        return runCatching {
            if (!FileUtils.isExist(path)) {
                val file = findFile(File(FileUtils.getInstance().getXHDefaultDownloadFileDir(workKey)), fileName)
                path = file?.path ?: ""
            }
            path
        }.getOrDefault("")
    }

    /**
     * read file from yzy hw
     */
    @JvmStatic
    fun getYzyHwImagePath(workKey: String, questionId: String, emptyIndex: Int): String {
        val result = FileUtils.getInstance().getYzyHwImageDir(workKey) +
            getHwImageFileName(questionId, emptyIndex)
        return if (!FileUtils.isExist(result)) {
            ""
        } else {
            result
        }
    }

    /**
     * questionId "q7" and emptyIndex 3 give "q7_2_3.yhw".
     */
    fun getHwImageFileName(questionId: String, emptyIndex: Int): String {
        return "${questionId}_2_$emptyIndex.yhw"
    }

    fun getJPGImageFileName(questionId: String, emptyIndex: Int): String {
        return "${questionId}_2_$emptyIndex.jpg"
    }

    /**
     * recursively search the directory tree for a file with the given name
     */
    private fun findFile(file: File, fileName: String): File? {
        // Children are searched before the node itself, and the first match in listFiles order is
        // returned; listFiles gives null for unreadable directories, which are skipped.
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                for (f in files) {
                    val result = findFile(f, fileName)
                    if (result != null) {
                        return result
                    }
                }
            }
        }
        if (file.isFile && file.name == fileName) {
            return file
        }
        return null
    }

}
