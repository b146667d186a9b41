/*
 * Ends the OCR loading state, whether or not a throwable is given.
 */
package com.xh.acldstu.module.work.v4.helper

private class ReqOcrkkEndLoad(val helper: DoWorkOCRProofQuestionHelper) {
    operator fun invoke(e: Throwable?) {
        helper.mCall?.endLoadOcr()
    }
}
