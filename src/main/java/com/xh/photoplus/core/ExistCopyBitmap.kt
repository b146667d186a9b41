/*
 * Each invoke loads the copy icon through PPImageHelper.
 */
package com.xh.photoplus.core

import android.graphics.Bitmap

import com.xh.photoplus.R
import com.xh.photoplus.helper.PPImageHelper

/**
 * 复制
 */
internal object ExistCopyBitmap :()-> Bitmap {
    override fun invoke(): Bitmap {
        // When loading yields null, a 1×1 transparent bitmap is returned, so the result is never
        // null.
        return PPImageHelper.getBitmap(R.drawable.icon_copy_normal) ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
}
