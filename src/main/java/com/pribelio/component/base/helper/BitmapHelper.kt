/*
 * Decodes image files into bitmaps, writes bitmaps to disk, and stacks several images into one
 * tall bitmap. mergePhotoAndSave passes the result of mergePhoto to saveToFile. mergePhoto decodes
 * each path through loadBitmap, recycles those bitmaps after use and returns a new one. getBitmap
 * keeps an LRU cache that is built on first use and shared across calls, while loadBitmapWH and
 * loadBitmapNoMemory read only image dimensions.
 */
package com.pribelio.component.base.helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.util.LruCache

import com.xh.xhcore.common.util.XHFileUtil
import com.xh.xhcore.common.util.XhFileUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapHelper {

    /**
     * 保存Bitmap
     */
    fun saveToFile(
        bitmap: Bitmap, savePath: String, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ): String? {
        // Nothing is written unless XHFileUtil.createFileByDeleteOldFile returns true; then the
        // bitmap is compressed at quality 100, and stream errors are only printed.
        if (XHFileUtil.createFileByDeleteOldFile(savePath)) {
            val file = File(savePath)
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                bitmap.compress(format, 100, fos)
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Success is judged only by a non-empty file afterwards, so a failed compress leaves a
            // zero-length file that is deleted, and null is returned.
            return if (XHFileUtil.getFileLength(file) > 0) {
                file.path
            } else {
                XhFileUtils.deleteFile(file.path)
                null
            }
        }
        return null
    }

    /**
     * 合并图片，竖向：[path1.jpg,path2.jpg,path3.jpg]
     */
    fun mergePhotoAndSave(
        pathList: List<String>, scaled: Boolean, savePath: String,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG, bgColor: Int = Color.WHITE
    ): String? {
        // A null merge result, from no decodable paths or a caught error, skips saving entirely.
        val photo = mergePhoto(pathList, scaled, bgColor)
        return if (photo == null) {
            null
        } else {
            saveToFile(photo, savePath, format)
        }
    }

    /**
     * 合并图片，竖向：[path1.jpg,path2.jpg,path3.jpg]
     */
    fun mergePhoto(pathList: List<String>, scaled: Boolean, bgColor: Int = Color.WHITE): Bitmap? {
        // Any Throwable, including an OutOfMemoryError from decoding or allocating large bitmaps,
        // makes the merge return null.
        return try {
            val photoList = ArrayList<Bitmap>()
            for (photo in pathList) {
                //如果图片过大，可以考虑放大内存寻址范围
                val bitmap = loadBitmap(photo)
                if (bitmap != null) {
                    photoList.add(bitmap)
                }
            }
            // Paths that fail to decode are skipped, and a single remaining bitmap is returned as
            // is, without being merged or recycled.
            if (photoList.isEmpty()) {
                return null
            } else if (photoList.size == 1) {
                return photoList.first()
            }

            //处理宽高,统一宽度
            var w = 0 //最大宽度
            // The canvas width is the widest image, for example widths 800 and 600 give w = 800.
            photoList.forEach {
                w = w.coerceAtLeast(it.width)
            }
            if (w <= 0) {
                photoList.forEach { it.recycle() }
                return null
            }

            val scaledBitmapList = ArrayList<Bitmap>(photoList.size)
            photoList.forEach {
                var scaledBitmap: Bitmap = it
                // With scaled set, narrower images are stretched to w and keep their aspect ratio:
                // 600x400 becomes 800x533, since p = 800/600 ≈ 1.333 and 400 * 1.333 truncates to
                // 533. Without scaled they keep their size and sit at the left edge over bgColor.
                if (scaledBitmap.width != w && scaled) {
                    //原图缩放
                    val p = w * 1F / scaledBitmap.width
                    scaledBitmap = Bitmap.createScaledBitmap(
                        scaledBitmap, w, (scaledBitmap.height * p).toInt(), true
                    )
                    // The source is recycled right after scaling because only the scaled copy is
                    // drawn.
                    it.recycle()
                }
                scaledBitmapList.add(scaledBitmap)
            }

            var h = 0 //最终高度
            scaledBitmapList.forEach { h += it.height }

            // Images are drawn top to bottom in pathList order, and each starts where the previous
            // one ended.
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(bgColor)
            var top = 0F
            var left = 0F
            scaledBitmapList.forEach { bm ->
                canvas.drawBitmap(bm, left, top, null)
                top += bm.height
            }
            // All intermediate bitmaps are recycled once drawn, so only the merged bitmap is still
            // usable.
            scaledBitmapList.forEach { it.recycle() }
            bitmap
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 读取本地图片宽高
     */
    fun loadBitmapWH(photo: String): Pair<Int, Int>? {
        val bitmapOption = loadBitmapNoMemory(photo) ?: return null
        return bitmapOption.outWidth to bitmapOption.outHeight
    }

    /**
     * 读取本地图片宽高，不加载到内存
     */
    fun loadBitmapNoMemory(photo: String): BitmapFactory.Options? {
        return try {
            // inJustDecodeBounds makes decodeFile fill outWidth and outHeight without allocating
            // pixels, and the options object is returned whether or not the file decoded.
            return BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }.also {
                //如果图片过大，可以考虑放大内存寻址范围
                BitmapFactory.decodeFile(photo, it)
            }
        } catch (e: Throwable) {
            null
        }
    }

    private fun loadBitmap(photo: String): Bitmap? {
        //如果图片过大，可以考虑放大内存寻址范围
        return BitmapFactory.decodeFile(photo)
    }

    private var bitmapCache: LruCache<String, Bitmap>? = null

    /**
     * 获取Bitmap
     */
    fun getBitmap(path: String): Bitmap? {
        if (bitmapCache == null) {
            // The cache budget is an eighth of the maximum heap in KB, the same unit that sizeOf
            // counts, so a 256 MB heap gives 32768 KB.
            val maxSize = (Runtime.getRuntime().maxMemory() / 1024).toInt() / 8
            bitmapCache = object : LruCache<String, Bitmap>(maxSize) {
                override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
            }
        }
        // A cached bitmap is the same object for every caller, so recycling one returned here also
        // affects later cache hits.
        var bitmap: Bitmap? = bitmapCache?.get(path)
        if (bitmap == null) {
            //如果图片过大，可以考虑放大内存寻址范围
            bitmap = loadBitmap(path)
            // LruCache does not accept null values
            if (bitmap != null) {
                bitmapCache?.put(path, bitmap)
            }
        }
        return bitmap
    }

}
