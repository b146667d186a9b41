/*
 * Holds one photo's OCR request state. Editable local copies (the replacement list and the proof
 * result) sit beside the string fields that get uploaded. Results are bound or copied in, and
 * replacements are added through getOrCreateOcrResultReplace. toUploadData must come last: it
 * builds the plain text from the local copies, serializes them to JSON, then clears them and the
 * temp fields, so later local accessors see null.
 */
package com.pribelio.widget.question.ai.bean

import com.google.gson.reflect.TypeToken
import com.pribelio.component.base.helper.GsonHelper

/**
 * @property ocrResultText 识别的题纯文本
 * @property ocrResult: Ocr数据
 * @property ocrResultReplace: Ocr用户 替换、编辑 过的结果 （上传）
 * @property ocrProofResult: 识字校验的结果 （上传）
 *
 * @property ocrResultReplaceTemp: Ocr用户 替换、编辑 过的结果 （本地）
 * @property ocrProofResultTemp: 识字校验的结果 （本地）
 * @property tempUrl: 临时数据，上传前清空
 * @property tempNum: 临时数据，上传前清空
 *
 */
data class AiScoreOrcReq(
    var photoUrl: String,
    val photoWidth: Int,
    val photoHeight: Int,
    var ocrResult: String? = null,
    var ocrResultText: String? = null,
    var ocrResultReplace: String? = null,
    var ocrProofResult: String? = null,
    var ocrResultReplaceTemp: List<ReplaceData>? = null,
    var ocrProofResultTemp: OcrProofResult? = null,
    var isKK: Boolean = false,
    var tempUrl: String? = null,
    var tempNum: Int? = 0,
    var subjectId: Int = 3 //科目
) {

    fun haseOcrProof():Boolean {
        return ocrProofResultTemp != null; // ocrProofResultTemp不为空
    }

    fun bindOCRResult(ocrResultNet:String?){
        this.ocrResult = ocrResultNet
    }

    fun bindOcrProofResult(ocrProofResult: OcrProofResult?) {
        this.ocrProofResultTemp = ocrProofResult
    }

    fun isEmptyOCR(): Boolean {
        // Also true when no proof result is bound, since isNullOrEmpty treats a null list as
        // empty.
        return this.ocrProofResultTemp?.paragraphList.isNullOrEmpty()
    }

    fun copyOCRResult(other:AiScoreOrcReq?){
        if (other == null){
            return
        }
        this.ocrResult = other.ocrResult
        this.ocrResultReplaceTemp = other.ocrResultReplaceTemp
        this.ocrProofResultTemp = other.ocrProofResultTemp
    }

    fun getOrCreateOcrResultReplace(): List<ReplaceData> {
        if (this.ocrResultReplaceTemp == null) {
            this.ocrResultReplaceTemp = ArrayList()
        }
        // The list is created empty only on the first call, so every later call returns the same
        // stored instance.
        return ocrResultReplaceTemp!!
    }

    fun getOcrResultData():AiScoreOcrResult? {
        // A malformed or null ocrResult gives null here instead of throwing.
        return runCatching { GsonHelper.gson.fromJson<AiScoreOcrResult?>(ocrResult,
            object : TypeToken<AiScoreOcrResult?>() {}.type) }.getOrNull()
    }

    fun toUploadData(){
        // The text must be built before the temp fields are nulled below, because
        // handleOcrResultText reads them.
        this.ocrResultText = handleOcrResultText()
        this.ocrResultReplace = this.ocrResultReplaceTemp?.let { GsonHelper.run { it.toJsonExt() } }
        this.ocrResultReplaceTemp = null
        this.ocrProofResult = this.ocrProofResultTemp?.let { GsonHelper.run { it.toJsonExt() } }
        this.ocrProofResultTemp = null
        this.tempUrl = null
        this.tempNum = null
    }

    private fun handleOcrResultText(): String? {
        val ocrProofResult = this@AiScoreOrcReq.ocrProofResultTemp ?: return null
        val ocrResultReplace = this@AiScoreOrcReq.ocrResultReplaceTemp

        val paragraphChapList = ArrayList<String>()
        ocrProofResult.paragraphList.forEach { paragraph ->
            val builder = StringBuilder()
            paragraph.words.forEach { word ->
                val findReplace = ocrResultReplace?.firstOrNull { it.word == word }
                if (findReplace == null) {
                    builder.append(word.text)
                    // Subject 3 separates words with spaces and other subjects join them directly,
                    // so for subject 3 the words "a" and "b" give "a b " and then "a b" after
                    // trimEnd.
                    if (subjectId == 3) {
                        builder.append(" ")
                    }
                } else {
                    // A blank replacement drops the word along with its trailing space.
                    if (findReplace.newText.isNotBlank()) {
                        builder.append(findReplace.newText)
                        if (subjectId == 3) {
                            builder.append(" ")
                        }
                    }
                }
            }
            val paragraphChapStr = "${
                builder.toString().trimEnd()
            }"
            if (paragraphChapStr.isNotBlank()) {
                paragraphChapList.add(paragraphChapStr)
            }
        }
        // Returns an empty string when a proof exists but every paragraph is blank, unlike the
        // null returned when no proof exists.
        return if (paragraphChapList.isEmpty()) {
            ""
        } else {
            paragraphChapList.joinToString("\n")
        }
    }


}
