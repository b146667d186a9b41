/*
 * Each invoke allocates a new blank, fully transparent bitmap.
 */
package com.xh.photoplus.core

import android.graphics.Bitmap

/**
 * 默认空图片
 */
internal object DefaultImageBitmap :()-> Bitmap {
    override fun invoke(): Bitmap {
        // ARGB_8888 takes 4 bytes per pixel: 100×100×4 = 40,000 bytes per call.
        return Bitmap.createBitmap(100,100,Bitmap.Config.ARGB_8888)
    }
}
