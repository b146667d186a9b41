/*
 * Recognizes localPath, else the path getCurrentBmpPath gives for bitmap; a null there skips
 * recognition.
 */
package com.xh.photoplus.viewmodel

import android.graphics.Bitmap

internal suspend fun PPRecognizeCutViewModel5.autoRecognize(
    localPath: String? = null, bitmap: Bitmap
) {
    recognizeEduPaperWithPath(localPath ?: (getCurrentBmpPath(bitmap) ?: return))
}
