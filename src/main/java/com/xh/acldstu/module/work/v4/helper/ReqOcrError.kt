/*
 * On OCR failure, ends loading first, then reports the error.
 */
package com.xh.acldstu.module.work.v4.helper

private class ReqOcrError(val helper: DoWorkOCRProofQuestionHelper) {
    operator fun invoke(e: Throwable) {
        helper.mCall?.endLoadOcr()
        helper.mCall?.onOcrError()
    }
}
