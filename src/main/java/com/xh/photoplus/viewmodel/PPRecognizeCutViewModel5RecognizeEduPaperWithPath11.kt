/*
 * Handles a recognition failure: hides progress, logs the message and posts it to recognizeError.
 * A null message is logged as empty but posted as null.
 */
package com.xh.photoplus.viewmodel

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.log.PPLog

internal suspend fun PPRecognizeCutViewModel5.recognizeEduPaperWithPathError(e: Throwable) {
    AppMethodBeat.i(120019)
    hideProgress()
    PPLog.e("[PP]::", e.localizedMessage ?: "")
    recognizeError.postValue(e.localizedMessage)
    AppMethodBeat.o(120019)
}
