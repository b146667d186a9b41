package com.xh.photoplus.file

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * 按 uri 解码图片；options.inJustDecodeBounds 为 true 时只读尺寸
 */
abstract class IMGDecoder(var uri: Uri?) {

    abstract fun decode(options: BitmapFactory.Options?): Bitmap?
}
