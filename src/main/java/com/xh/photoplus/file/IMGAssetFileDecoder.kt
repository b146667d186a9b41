/*
 * Decodes a bitmap from the app's assets, using the uri path without its leading slash as the
 * asset name.
 */
package com.xh.photoplus.file

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * asset:///路径 uri 解码器
 */
class IMGAssetFileDecoder(private val context: Context, uri: Uri?) : IMGDecoder(uri) {

    override fun decode(options: BitmapFactory.Options?): Bitmap? {
        val path = uri?.path?.removePrefix("/") ?: return null
        // Open or decode exceptions yield null.
        return runCatching {
            context.assets.open(path).use { BitmapFactory.decodeStream(it, null, options) }
        }.getOrNull()
    }
}
