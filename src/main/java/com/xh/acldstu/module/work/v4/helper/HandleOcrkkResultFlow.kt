/*
 * Collecting this Flow collects the upstream flow through HandleOcrkkResultCollector, so each
 * value arrives paired with OCR text parsed from ocrResultNet.
 */
package com.xh.acldstu.module.work.v4.helper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//ocrkk结果处理流
class HandleOcrkkResultFlow(
    private val thisUnsafeTransform: Flow<Any?>,
    private val ocrResultNet: String
) : Flow<DoWorkOCRProofQuestionHelper.OcrHandleData> {
    override suspend fun collect(collector: FlowCollector<DoWorkOCRProofQuestionHelper.OcrHandleData>) {
        thisUnsafeTransform.collect(HandleOcrkkResultCollector(collector,ocrResultNet))
    }
}
