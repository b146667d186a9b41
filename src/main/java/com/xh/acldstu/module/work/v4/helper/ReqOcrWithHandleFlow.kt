/*
 * Returns OCR JSON as a flow, either from an existing result or from a delayed network request.
 */
package com.xh.acldstu.module.work.v4.helper

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * 已有结果就直接发出 否则等待后请求网络 ocr
 */
private class ReqOcrWithHandleFlow(val delayMillis: Long, val params: Map<String, Any>) {
    /**
     * A non-null input becomes a single-item flow and no request is made.
     */
    suspend operator fun invoke(jsonOrNull: String?): Flow<String> =
        jsonOrNull?.let { flowOf(it) } ?: run {
            // Waits only when the delay is positive; zero or negative requests immediately.
            delayMillis.takeIf { it > 0L }?.let { delay(it) }
            DoWorkOCRProofQuestionHelper.Net.reqOcr(params)
        }
}
