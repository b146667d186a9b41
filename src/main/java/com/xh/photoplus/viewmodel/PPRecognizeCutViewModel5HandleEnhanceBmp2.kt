/*
 * Converts a bitmap to black and white through ImageUtils and returns the converted bitmap. Each
 * progress value the converter reports is posted to showHandleProgress via postValue.
 */
package com.xh.photoplus.viewmodel

import android.graphics.Bitmap

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.util.ImageUtils

internal suspend fun PPRecognizeCutViewModel5.handleEnhanceBmp(rawBmp: Bitmap): Bitmap {
    AppMethodBeat.i(119885)
    val bitmap1 = ImageUtils.convertToBlackWhite(rawBmp,
        { i: Int ->
            AppMethodBeat.i(119888)
            this.showHandleProgress.postValue(i)
            AppMethodBeat.o(119888)
        })
    AppMethodBeat.o(119885)
    return bitmap1
}
