/*
 * Handles a finished OCR result by logging it, attaching it to the score object, showing the
 * picture, then ending loading and signalling success.
 */
package com.xh.acldstu.module.work.v4.helper

import com.pribelio.component.base.helper.GsonHelper

private class ReqOcrProcessed(val helper:DoWorkOCRProofQuestionHelper,val path:String) {

    suspend operator fun invoke(data: DoWorkOCRProofQuestionHelper.OcrHandleData) {

        helper.log("ocr处理完成 path=$path  OcrHandleData=> ${GsonHelper.toJsonExt(data)}")

        // With no aiScoreOrc nothing is bound, but the picture and success steps still run.
        helper.aiScoreReq.aiScoreOrc?.let {
            it.bindOCRResult(data.ocrResultNet)
            it.bindOcrProofResult(data.ocrProofResult)
        }

        //显示图片 有校正后的图片地址就用它 否则用本地路径
        helper.loadPic(data.ocrProofResult?.imageUrl ?: path)
        helper.mCall?.endLoadOcr()
        helper.callOcrSuccess()
    }
}
