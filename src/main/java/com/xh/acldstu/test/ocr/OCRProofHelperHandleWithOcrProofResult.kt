/*
 * Turns a server OCR JSON string into one emitted OcrProofResult. It parses the string as
 * AiScoreOcrResult, runs OCRProofHelper.handle with a default Config and the subject id, then
 * wraps the result with the url and the isKK flag.
 */
package com.xh.acldstu.test.ocr

import com.google.gson.reflect.TypeToken
import com.xh.acldlib.exception.ShowException
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.widget.question.ai.bean.AiScoreOcrResult
import com.pribelio.widget.question.ai.bean.OcrProofResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * 转换字符串，获取ocr校正结果封装
 * */
internal suspend fun FlowCollector<OcrProofResult>.emitOcrProofResult(
    ocrResultNet: String?,
    subjectId: Int,
    url: String?,
    isKK: Boolean?
) {
    // 转换json字符串，获取服务器识别的ocr结果封装
    val aiScoreOcrResult =
        runCatching {
            // Any Gson exception, and a null result such as from null input, become the same
            // ShowException, so the flow fails instead of emitting.
            GsonHelper.gson.fromJson<AiScoreOcrResult>(
                ocrResultNet,
                object : TypeToken<AiScoreOcrResult>() {}.type
            )
        }.getOrNull()
            ?: throw ShowException("ocr结果解析异常")

    // isKK does not reach handle here; it is used only by createOcrProofResult.
    val ocrProofResult =
        OCRProofHelper.handle(
            OCRProofHelper.Config(),
            aiScoreOcrResult,
            subjectId = subjectId
        )

    // 生成封装ocr校正信息的类实例
    val ocrResult = OCRProofHelper.createOcrProofResult(ocrProofResult, url, isKK)

    emit(ocrResult)
}
