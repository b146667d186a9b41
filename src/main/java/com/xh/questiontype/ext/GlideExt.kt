package com.xh.questiontype.ext

import com.bumptech.glide.BitmapRequestBuilder
import com.bumptech.glide.signature.StringSignature
import java.io.File

/**
 * Loads a cached local bitmap again once its file has changed: the file's path and time are the
 * request's signature.
 */
fun <M> BitmapRequestBuilder<M, android.graphics.Bitmap>.check(path: String?): BitmapRequestBuilder<M, android.graphics.Bitmap> {
    val file = path?.let { File(it) } ?: return this
    if (!file.exists()) {
        return this
    }
    return signature(StringSignature("${file.absolutePath}@${file.lastModified()}"))
}
