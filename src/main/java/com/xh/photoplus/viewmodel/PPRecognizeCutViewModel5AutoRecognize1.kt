/*
 * Recognizes the given path, else the current bitmap's path; without either, it does nothing.
 */
package com.xh.photoplus.viewmodel

internal suspend fun PPRecognizeCutViewModel5.autoRecognize(
    localPath: String? = null,
) {
    recognizeEduPaperWithPath(localPath ?: (getCurrentBmpPath() ?: return))
}
