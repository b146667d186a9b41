/*
 * Decodes a Bitmap from a content Uri by opening a stream through the context's ContentResolver
 * and handing it to BitmapFactory with the caller's options; a null Uri gives null.
 */
package com.xh.photoplus.file

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 文件描述：ContentProvider uri解码器
 */
class IMGContentDecoder(private val context: Context, uri: Uri?) :
    IMGDecoder(uri) {
    init {
        AppMethodBeat.i(88663)
        AppMethodBeat.o(88663)
    }

    override fun decode(options: BitmapFactory.Options?): Bitmap? {
        AppMethodBeat.i(88665)
        if (uri == null) {
            AppMethodBeat.o(88665)
            return null
        }
        // The use block closes the stream after decoding, and a null stream makes the result null.
        val bitmap = context.contentResolver.openInputStream(uri!!)?.use {
            BitmapFactory.decodeStream(it, null, options)
        }
        AppMethodBeat.o(88665)
        return bitmap
    }
}
