/*
 * Never emits to its collector; it only asks mCall, when set, to start loading OCR.
 */
package com.xh.acldstu.module.work.v4.helper

import kotlinx.coroutines.flow.FlowCollector

class ReqOcrCollectAction(private val helper: DoWorkOCRProofQuestionHelper) {
    //发出请求ocr动作
    suspend operator fun invoke(collector: FlowCollector<DoWorkOCRProofQuestionHelper.OcrHandleData>) {
        helper.mCall?.startLoadOcr()
    }
}
