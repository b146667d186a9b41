/*
 * Holds one photo's OCR scoring data as raw JSON strings and lazily turns two of them into typed
 * objects. Each getter parses its source string with the shared Gson instance and stores the
 * result in a private backing property that later calls reuse.
 */
package com.pribelio.widget.question.ai.bean

import com.google.gson.reflect.TypeToken
import com.pribelio.component.base.helper.GsonHelper

data class AiScoreOrcDto(
    val photoUrl: String? = null,
    val photoWidth: Int? = null,
    val photoHeight: Int? = null,
    //特殊字符替换
    val ocrResultReplace: String? = null,
    //解析
    var ocrProofResult: String? = null,

    var ocrResultText: String?,

    private var ocrResultReplaceTemp: List<ReplaceData>? = null,

    private var ocrProofResultTemp: OcrProofResult? = null,

    var ocrResult: String? = null
) {

    // Parsed from JSON on first access and cached; parse failures yield null
    fun getOcrResultReplaceData(): List<ReplaceData>? {
        // A null cache is checked on every call, so a missing or unparsable source string is
        // parsed again on each access instead of being cached.
        if (ocrResultReplaceTemp == null) {
            ocrResultReplaceTemp = ocrResultReplace?.let {
                runCatching {
                    // The anonymous TypeToken keeps the generic List<ReplaceData> type at runtime,
                    // so Gson builds ReplaceData elements rather than plain maps.
                    GsonHelper.gson.fromJson<List<ReplaceData>>(
                        it,
                        object : TypeToken<List<ReplaceData>>() {}.type
                    )
                }.getOrNull()
            }
        }
        return ocrResultReplaceTemp
    }

    // Parsed from JSON on first access and cached; parse failures yield null
    fun getOcrProofResultData(): OcrProofResult? {
        if (ocrProofResultTemp == null) {
            ocrProofResultTemp = ocrProofResult?.let {
                runCatching {
                    GsonHelper.gson.fromJson<OcrProofResult>(
                        it,
                        object : TypeToken<OcrProofResult>() {}.type
                    )
                }.getOrNull()
            }
        }
        return ocrProofResultTemp
    }
}
