/*
 * Decodes a bitmap from the local file path held in the uri.
 */
package com.xh.photoplus.file

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File

/**
 * file:// uri 解码器
 */
class IMGFileDecoder(uri: Uri?) : IMGDecoder(uri) {

    override fun decode(options: BitmapFactory.Options?): Bitmap? {
        val path = uri?.path ?: return null
        // A missing file returns null before any decoding is tried.
        if (!File(path).exists()) return null
        return BitmapFactory.decodeFile(path, options)
    }
}
