/*
 * Starts the OCR loading indicator when collection begins; nothing is emitted.
 */
package com.xh.acldstu.module.work.v4.helper

import kotlinx.coroutines.flow.FlowCollector

private class ReqOcrkkStart(val helper: DoWorkOCRProofQuestionHelper) {
    suspend operator fun invoke(collector: FlowCollector<DoWorkOCRProofQuestionHelper.OcrHandleData>) {
        helper.mCall?.startLoadOcr()
    }
}
