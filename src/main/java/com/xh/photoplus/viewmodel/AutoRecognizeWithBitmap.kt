/*
 * Runs paper recognition on localPath, or else on a path obtained for the bitmap.
 */
package com.xh.photoplus.viewmodel

import android.graphics.Bitmap

internal suspend fun PPRecognizeCutViewModel4.autoRecognizeWithBitmap(localPath: String?, bitmap: Bitmap) {
    val bmpPath = localPath ?: getCurrentBmpPath(bitmap) ?: return
    recognizeEduPaperWithPath(bmpPath)
}
