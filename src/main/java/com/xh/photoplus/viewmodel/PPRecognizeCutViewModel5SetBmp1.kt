/*
 * Loads the source bitmap, either from a URL or from a local file, and stores it in bmpCache slot
 * 0 paired with null. It then posts the bitmap and the answers.
 */
package com.xh.photoplus.viewmodel

import android.graphics.BitmapFactory
import android.util.Log

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.bean.AnswerBean
import com.xh.photoplus.ext.toast

import kotlin.Pair

internal suspend fun PPRecognizeCutViewModel5.setBmp(
    isOnlineUrl: Boolean, bitmapPath: String, answers: List<AnswerBean>
) {
    if (isOnlineUrl) {
        // On load failure nothing is cached or posted; the error is only logged and a toast is
        // shown.
        loadBitmapFromUrl(bitmapPath).subscribe({
            bmpCache[0] = Pair(it, null)
            currentBmp.postValue(it)
            currentAnswers.postValue(answers)
        }, {
            it.printStackTrace()
            Log.d(PPRecognizeCutViewModel5.TAG, "setOnlineBmp: 加载图片失败")
            "加载图片失败".toast()
        })

    } else {
        // Decodes synchronously; a file that fails to decode gives null, which is then cached and
        // posted.
        val bmp = BitmapFactory.decodeFile(bitmapPath)
        bmpCache[0] = Pair(bmp, null)
        currentBmp.postValue(bmp)
        currentAnswers.postValue(answers)
    }
}
