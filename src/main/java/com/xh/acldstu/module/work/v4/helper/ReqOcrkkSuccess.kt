/*
 * Applies a finished OCR result, including any proof result, to the score object and the stored
 * upload record. It then shows the picture, ends loading and signals success. The proof image URL
 * replaces the local path in both the score object and the record.
 */
package com.xh.acldstu.module.work.v4.helper

import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.widget.ftp.data.db.UploadFileDaoImpl

private class ReqOcrkkSuccess(val helper: DoWorkOCRProofQuestionHelper, val path: String) {
    suspend operator fun invoke(data: DoWorkOCRProofQuestionHelper.OcrHandleData) {

        helper.log("ocr处理完成 path=$path  OcrHandleData=> ${GsonHelper.toJsonExt(data)}")

        // Every update below needs aiScoreOrc; without it only the picture and callbacks run.
        helper.aiScoreReq.aiScoreOrc?.let { orc ->
            orc.bindOCRResult(data.ocrResultNet)
            //校正结果的图片地址不为空才绑定校正结果
            data.ocrProofResult?.imageUrl?.takeIf { it.isNotEmpty() }?.let { _ ->
                orc.bindOcrProofResult(data.ocrProofResult)
            }

            //用校正后的图片地址替换本地路径 并同步到上传记录
            data.ocrProofResult?.imageUrl.let { imageUrl ->
                if (imageUrl != null) {
                    // Any non-null URL replaces the photo, including an empty one.
                    orc.photoUrl = imageUrl
                    // Finds the upload record saved under the local path and points it at the
                    // proof URL before saving.
                    UploadFileDaoImpl.readDataByUrl(path)?.apply {
                        this.url = imageUrl
                    }.let {
                        UploadFileDaoImpl.saveData(it)
                    }
                }
            }
            // Keeps the current isKK value when the proof result has none.
            data.ocrProofResult?.isKK?.let {
                orc.isKK = it
            }
            //计数加1
            orc.tempNum = (orc.tempNum ?: 0) + 1
        }

        //显示图片 有校正后的图片地址就用它 否则用本地路径
        helper.loadPic(data.ocrProofResult?.imageUrl ?: path)
        // Loading ends before the success callback fires.
        helper.mCall?.endLoadOcr()
        helper.callOcrSuccess()
    }
}
