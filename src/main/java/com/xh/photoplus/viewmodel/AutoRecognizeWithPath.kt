/*
 * Runs paper recognition on localPath, or else on the current bitmap path.
 */
package com.xh.photoplus.viewmodel

internal suspend fun PPRecognizeCutViewModel4.autoRecognizeWithPath(localPath: String?) {
    // Returns without recognizing when both paths are null.
    val bmpPath = localPath ?: getCurrentBmpPath() ?: return
    recognizeEduPaperWithPath(bmpPath)
}
