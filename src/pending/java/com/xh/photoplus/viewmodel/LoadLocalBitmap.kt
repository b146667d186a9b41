/*
 * Decodes the file at localPath, stores it in cache slot zero and posts it.
 */
package com.xh.photoplus.viewmodel

import android.graphics.BitmapFactory

suspend fun PPRecognizeCutViewModel6.loadLocalBitmap(localPath: String) {
    val bitmap = BitmapFactory.decodeFile(localPath)
    bmpCache[0] = bitmap to null
    currentBmp.postValue(bitmap)
}
