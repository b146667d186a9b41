/*
 * Reports a recognition failure by hiding progress, logging the message and posting it to
 * recognizeError.
 */
package com.xh.photoplus.viewmodel

import com.xh.photoplus.log.PPLog

internal fun PPRecognizeCutViewModel4.handleRecognizeError(e: Throwable) {
    hideProgress()
    PPLog.e("[PP]::", e.localizedMessage ?: "")
    recognizeError.postValue(e.localizedMessage)
}
