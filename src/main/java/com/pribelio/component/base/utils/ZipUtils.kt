package com.pribelio.component.base.utils

import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * 压缩文件
 */
object ZipUtils {

    /**
     * 把文件（目录连同其内容）压进 [zipFile]，条目以文件名为根
     * @return 至少压入一个文件时为 true
     */
    @JvmStatic
    @Throws(IOException::class)
    fun zipFiles(files: Collection<File>, zipFile: File): Boolean {
        val existing = files.filter { it.exists() }
        if (existing.isEmpty()) return false
        var count = 0
        ZipOutputStream(zipFile.outputStream().buffered()).use { out ->
            for (file in existing) {
                file.walkTopDown().filter { it.isFile }.forEach { f ->
                    val name = if (f == file) f.name else file.name + "/" + f.relativeTo(file).invariantSeparatorsPath
                    out.putNextEntry(ZipEntry(name))
                    f.inputStream().use { it.copyTo(out) }
                    out.closeEntry()
                    count++
                }
            }
        }
        return count > 0
    }
}
