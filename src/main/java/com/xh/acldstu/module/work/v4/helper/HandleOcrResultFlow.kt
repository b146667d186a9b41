/*
 * Collecting this Flow collects the upstream flow through HandleOcrResultCollector, which pairs
 * each value with ocrResultNet before handing it to the given collector.
 */
package com.xh.acldstu.module.work.v4.helper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//ocr结果处理流
class HandleOcrResultFlow(
    private val thisUnsafeTransform: Flow<Any?>,
    private val ocrResultNet: String
) : Flow<DoWorkOCRProofQuestionHelper.OcrHandleData> {
    override suspend fun collect(collector: FlowCollector<DoWorkOCRProofQuestionHelper.OcrHandleData>) {
        thisUnsafeTransform.collect(HandleOcrResultCollector(collector,ocrResultNet))
    }
}
