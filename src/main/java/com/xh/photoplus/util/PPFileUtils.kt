/*
 * Builds the app's folder paths under the external storage root and provides file delete and
 * bitmap save helpers. The path chain is base, cache, images, then Camera, CameraX or temp. Each
 * getter recomputes its path by string concatenation and creates nothing on disk. Only
 * saveBitmapToLocal creates the images folder before writing.
 */
package com.xh.photoplus.util

import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object PPFileUtils {
    // 根目录
    private const val DIR_XH = "examplecorp"
    // 缓存文件
    private const val DIR_CACHE = "cache"
    // 图片文件
    private const val DIR_IMAGE = "images"
    // 拍照文件
    private const val DIR_CAMERA = "Camera"
    private const val DIR_CAMERAX = "CameraX"
    // 临时文件
    private const val DIR_IMAGE_TEMP = "temp"

    fun getSDCardRoot(): String = Environment.getExternalStorageDirectory().absolutePath

    fun getXhBaseDir() = getSDCardRoot() + File.separator + DIR_XH

    fun getXhCacheDir() = getXhBaseDir() + File.separator + DIR_CACHE

    fun getLocalImageCacheDir() = getXhCacheDir() + File.separator + DIR_IMAGE

    fun getCameraPictureDir() = getLocalImageCacheDir() + File.separator + DIR_CAMERA

    fun getCameraXPictureDir() = getLocalImageCacheDir() + File.separator + DIR_CAMERAX

    fun getLocalImageCacheTempDir() = getLocalImageCacheDir() + File.separator + DIR_IMAGE_TEMP

    /**
     * 删除文件
     * @param filePath 文件路径
     * @return 是否删除成功
     * */
    fun deleteFile(filePath: String?): Boolean {
        // Null or empty paths return false without touching the file system.
        if (filePath.isNullOrEmpty()) {
            return false
        }
        var result = false
        try {
            val file = File(filePath)
            // A missing file yields false. Exceptions are printed and also yield false.
            if (file.exists()) {
                result = file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun saveBitmapToLocal(fileName: String, bitmap: Bitmap): String? {
        val baseDir = getLocalImageCacheDir()
        val file = File(baseDir)
        // The result of mkdirs is not checked. If the folder is still missing, FileOutputStream
        // throws FileNotFoundException, an IOException, which is caught below and gives null.
        if (!file.exists()) {
            // 之前没有被创建则创建文件夹
            file.mkdirs()
        }
        var targetPath: String?
        try {
            val saveFile = File(file, fileName)
            // use closes the stream even when compress throws. An existing file with the same name
            // is overwritten as a JPEG at quality 80.
            FileOutputStream(saveFile).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream)
                fileOutputStream.flush()
            }
            // The returned path is images dir/fileName; it is null on IOException.
            targetPath = saveFile.path
        } catch (e: IOException) {
            targetPath = null
            e.printStackTrace()
        }
        return targetPath
    }
}
