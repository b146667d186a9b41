/*
 * Converts a bitmap to black and white, posting each conversion progress value to
 * showHandleProgress.
 */
package com.xh.photoplus.viewmodel

import android.graphics.Bitmap

import com.xh.photoplus.util.ImageUtils

internal suspend fun PPRecognizeCutViewModel4.enhanceBmpBlackWhite(rawBmp: Bitmap): Bitmap {
    return ImageUtils.convertToBlackWhite(rawBmp) {
        showHandleProgress.postValue(it)
    }
}
