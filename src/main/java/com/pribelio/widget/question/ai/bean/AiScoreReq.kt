/*
 * Holds one question's submission for AI grading. Its OCR checks defer to the optional aiScoreOrc
 * and fall back to conservative answers when none is attached.
 */
package com.pribelio.widget.question.ai.bean

//提交批改参数
data class AiScoreReq(
    val topicId: String,//题目ID
    val topicIndex: String?, //题目ID 子题号
    val topicNo: Int, //题号
    var aiScoreOrc: AiScoreOrcReq? = null,//ocr结果
    val topicType: Int = 0, //题目类型
    var infoList: List<AiTopicScoreDto>? = null,
    var aiScoreOrcShowExt: String? = null,
) {

    fun haseOcrProof(): Boolean{
        return aiScoreOrc?.haseOcrProof() ?: false
    }

    fun isEmptyOCR(): Boolean{
        // With no OCR result attached, the request counts as empty.
        return aiScoreOrc?.isEmptyOCR() ?: true
    }

    fun toUploadData() {
        aiScoreOrc?.toUploadData()
    }
}
