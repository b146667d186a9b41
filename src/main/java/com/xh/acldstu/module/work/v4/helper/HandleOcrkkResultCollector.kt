/*
 * Pairs each upstream OcrProofResult with the ocrResult field parsed from the ocrResultNet JSON,
 * then emits the pair downstream as OcrHandleData.
 */
package com.xh.acldstu.module.work.v4.helper

import com.google.gson.reflect.TypeToken
import com.xh.acldlib.exception.ShowException
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.widget.question.ai.bean.AiOcrResult
import com.pribelio.widget.question.ai.bean.OcrProofResult

import kotlinx.coroutines.flow.FlowCollector

//OCRkk处理流
class HandleOcrkkResultCollector(
    private val thisUnsafeFlow: FlowCollector<DoWorkOCRProofQuestionHelper.OcrHandleData>,
    private val ocrResultNet: String
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The JSON is parsed again for every emitted value; a parse error or a null result becomes
        // a ShowException, which propagates out of emit and ends the collection.
        val ocrBean =  runCatching {
            GsonHelper.gson.fromJson<AiOcrResult>(ocrResultNet, object : TypeToken<AiOcrResult>() {}.type)
        }.getOrNull()?:throw ShowException("ocr结果解析异常")
        val result = DoWorkOCRProofQuestionHelper.OcrHandleData(
            ocrBean.ocrResult, (value as OcrProofResult)
        )
        thisUnsafeFlow.emit(result)
    }
}
