/*
 * Picks an OCR result flow: an early result becomes a one-item flow; otherwise it waits, then
 * returns the network flow.
 */
package com.xh.acldstu.module.work.v4.helper

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal suspend fun reqOcrkkWithHandleFlow(
    earlyResultJson: String?,
    delayMillis: Long,
    params: Map<String, Any?>
): Flow<String> {
    return if (earlyResultJson != null) {
        flowOf(earlyResultJson)
    } else {
        // The wait happens at call time, before any flow is returned.
        if (delayMillis > 0) {
            delay(delayMillis)
        }
        DoWorkOCRProofQuestionHelper.Net.reqOcrkk(params)
    }
}
