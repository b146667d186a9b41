/*
 * On any OCR failure, emits one default OcrProofResult to the collector, so downstream still
 * receives a value.
 */
package com.xh.acldstu.module.work.v4.helper

import com.pribelio.widget.question.ai.bean.OcrProofResult

import kotlinx.coroutines.flow.FlowCollector

class HandleOcrResultErrorHandler {
    //处理ocr异常
    suspend operator fun invoke(collector: FlowCollector<OcrProofResult>, e: Throwable) {
        collector.emit(
            OcrProofResult()
        )
    }
}
