/*
 * Parses in two stages and emits one OcrProofResult. The outer JSON becomes AiOcrResult, and that
 * result's ocrResult string is parsed again as AiScoreOcrResult. The proof result is then built
 * with the image url and kk flag taken from the outer object.
 */
package com.xh.acldstu.test.ocr

import com.google.gson.reflect.TypeToken
import com.xh.acldlib.exception.ShowException
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.widget.question.ai.bean.AiOcrResult
import com.pribelio.widget.question.ai.bean.AiScoreOcrResult
import com.pribelio.widget.question.ai.bean.OcrProofResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * 解析外层ocr结果及其内嵌的ocr识别结果，获取ocr校正结果封装
 * */
internal suspend fun FlowCollector<OcrProofResult>.emitOcrkkProofResult(
    ocrResultNet: String?,
    subjectId: Int
) {

    val aiOcrResult =
        runCatching {
            GsonHelper.gson.fromJson<AiOcrResult>(
                ocrResultNet,
                object : TypeToken<AiOcrResult>() {}.type
            )
        }.getOrNull()
            ?: throw ShowException("ocr结果解析异常")

    val aiScoreOcrResult =
        runCatching {
            // A null or malformed nested string fails with the same ShowException as the outer
            // parse, so the two failures cannot be told apart by message.
            GsonHelper.gson.fromJson<AiScoreOcrResult>(
                aiOcrResult.ocrResult,
                object : TypeToken<AiScoreOcrResult>() {}.type
            )
        }.getOrNull()
            ?: throw ShowException("ocr结果解析异常")

    // The kk flag comes from an exact, case-sensitive match on ocrType; a null ocrType gives
    // false. The same flag goes to both handle and createOcrProofResult.
    val ocrProofResult1 =
        OCRProofHelper.handle(
            OCRProofHelper.Config(),
            aiScoreOcrResult,
            aiOcrResult.ocrType == "kk",
            subjectId
        )

    val ocrResult = OCRProofHelper.createOcrProofResult(
        ocrProofResult1,
        aiOcrResult.imageUrl,
        aiOcrResult.ocrType == "kk"
    )

    emit(ocrResult)
}
