/*
 * Loads the working image from a URL or a local file and stores it in bmpCache slot 0 with a null
 * partner. It then posts the image and the answers to the view model.
 */
package com.xh.photoplus.viewmodel

import android.graphics.BitmapFactory
import android.util.Log

import com.xh.photoplus.bean.AnswerBean
import com.xh.photoplus.ext.toast

internal suspend fun PPRecognizeCutViewModel4.setBmp(
    isOnlineUrl: Boolean,
    bitmapPath: String,
    answers: List<AnswerBean>
) {
    if (isOnlineUrl) {
        // Answers are posted only when loading succeeds; on failure the error is logged and shown
        // as a toast.
        loadBitmapFromUrl(bitmapPath)
            .subscribe(
                { bitmap ->
                    bmpCache[0] = bitmap to null
                    currentBmp.postValue(bitmap)
                    currentAnswers.postValue(answers)
                },
                { throwable ->
                    throwable.printStackTrace()
                    Log.d(PPRecognizeCutViewModel4.TAG, "setOnlineBmp: 加载图片失败")
                    "加载图片失败".toast()
                }
            )
    } else {
        // decodeFile gives null when the file cannot be decoded, and that null is cached and
        // posted as is.
        val bitmap = BitmapFactory.decodeFile(bitmapPath)
        bmpCache[0] = bitmap to null
        currentBmp.postValue(bitmap)
        currentAnswers.postValue(answers)
    }
}
