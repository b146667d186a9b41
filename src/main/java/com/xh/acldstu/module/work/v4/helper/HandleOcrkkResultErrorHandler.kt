/*
 * The ocrkk counterpart of the OCR error handler: on any failure it emits one default
 * OcrProofResult, so the collector still receives a value.
 */
package com.xh.acldstu.module.work.v4.helper

import com.pribelio.widget.question.ai.bean.OcrProofResult

import kotlinx.coroutines.flow.FlowCollector

class HandleOcrkkResultErrorHandler {
    //处理ocrkk异常
    suspend operator fun invoke(collector: FlowCollector<OcrProofResult>, e: Throwable) {
        collector.emit(
            OcrProofResult()
        )
    }
}
