/*
 * Wraps each upstream value as OcrHandleData paired with the raw ocrResultNet string and forwards
 * it to the downstream collector.
 */
package com.xh.acldstu.module.work.v4.helper

import com.pribelio.widget.question.ai.bean.OcrProofResult

import kotlinx.coroutines.flow.FlowCollector

//ocr结果处理流
class HandleOcrResultCollector(
    private val thisUnsafeFlow: FlowCollector<DoWorkOCRProofQuestionHelper.OcrHandleData>,
    private val ocrResultNet: String
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Every upstream value must be an OcrProofResult; any other value, null included, makes
        // the cast throw.
        val result = DoWorkOCRProofQuestionHelper.OcrHandleData(
          ocrResultNet, (value as OcrProofResult)
        )
        thisUnsafeFlow.emit(result)
    }
}
