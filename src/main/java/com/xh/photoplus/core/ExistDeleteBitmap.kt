/*
 * Each invoke loads the delete icon through PPImageHelper.
 */
package com.xh.photoplus.core

import android.graphics.Bitmap

import com.xh.photoplus.R
import com.xh.photoplus.helper.PPImageHelper

/**
 * 删除
 */

internal object ExistDeleteBitmap :()-> Bitmap {
    override fun invoke(): Bitmap {
        // When loading yields null, a 1×1 transparent bitmap is returned, so callers always get a
        // bitmap.
        return PPImageHelper.getBitmap(R.drawable.icon_delete_normal) ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
}
