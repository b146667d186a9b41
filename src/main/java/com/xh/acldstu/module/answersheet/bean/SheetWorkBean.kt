/*
 * Adapts one answer-sheet sub-question record to the SheetWorkData contract. Constructor fields
 * hold the student answer, teacher key, scores and status, and each override hands one field to
 * the matching accessor. The integer codes proof and systemType become JudgeResult and
 * SheetQuestionType through their getType lookups. The JSON text in auxiliary, and in the answer
 * strings of recording questions, is parsed again with GsonHelper on every call, and a blank,
 * mismatched or malformed value yields null.
 */
package com.xh.acldstu.module.answersheet.bean

import com.tencent.matrix.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.SheetWorkData
import com.xh.acldlib.sheet.bean.Auxiliary
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldlib.utils.Utils
import com.pribelio.component.base.helper.GsonHelper
import java.io.Serializable

/**
 * 描述：答题卡答题信息
 */
data class SheetWorkBean(
    //小题序列号  如1.(1) 中(1)
    val index: Int,
    //正确与否
    var proof: Int,
    //学生作答  subjectiveFlag类型的批阅 为学生做答  非subjectiveFlag类型为作答字母
    var stuAnswer: String?,
    //学生作答分析——开放答案
    var answerPhotos: List<SheetPhotoInfo>?,
    //老师正确答案(填空 判断 选择  集合用 英文','分割) subjectiveFlag 为标准答案
    var teaCorrect: String?,
    //答题卡字典题号
    val topicNo: Int,
    //  选择题、填空题、手写批阅题、判断题、多选题、 三级填空题、三级手写批阅题、朗读题、四级填空题、听听写题
    val systemType: Int,
    //老师批阅题的分值
    var writeScore: Long?,
    //老师手写内容
    var writeCorrect: String?,
    //三级题号序列号
    val threeIndex: Int = 0,
    //四级题号序列号
    val fourIndex: Int = 0,
    //难易度
    val level: Int,
    //学生订正答案
    var stuEmendAnswer: String?,
    //辅助图片信息（JSON）
    var auxiliary: String?,
    //    单体答案最后得分
    var singleScore: Long?,
    var singleTotalScore: Long?,
    //0 未做  1 答对  2  答错（含半对） 3 不确定  4 已完成  5 已老师批阅
    var doneStatus: Int?,
    //ocr识别结果
    var ocrText: String?
) : SheetWorkData(), Serializable {

    /**
     * Declared in the class body, so it is left out of the generated equals, hashCode, toString
     * and copy, and a copied instance starts at false.
     */
    private var showBoard: Boolean? = false

    /**
     * 设置是否显示书写板
     * @param isShowBoard Boolean?     是否显示书写板
     */
    fun setShowBoard(isShowBoard: Boolean?) {
        showBoard = isShowBoard
    }

    override fun isShowBoard(): Boolean? {
        return showBoard
    }

    override fun getSheetQuestionIndex(): Int {
        return topicNo
    }

    override fun getSonQuestionIndex(): Int {
        return index
    }

    override fun getThreeQuestionIndex(): Int {
        return threeIndex
    }

    override fun getFourQuestionIndex(): Int {
        return fourIndex
    }

    override fun getQuestionLevel(): Int {
        return level
    }

    override fun getQuestionType(): SheetQuestionType {
        return SheetQuestionType.getType(systemType)
    }

    override fun getStuReply(): String? {
        return stuAnswer
    }

    override fun getStuRevise(): String? {
        return stuEmendAnswer
    }

    override fun getTchCorrect(): String? {
        return teaCorrect
    }

    override fun getJudgeResult(): JudgeResult {
        return JudgeResult.getType(proof)
    }

    override fun getTeacherWriteScore(): Long? {
        return writeScore
    }

    override fun getTeacherWriteHand(): String? {
        return writeCorrect
    }

    /**
     * This public body property holds JudgeResult.NONE.value for every instance, whatever the
     * fields hold, and getNoStuAnswerProof returns it unchanged.
     */
    val emptyStuReplyProof = JudgeResult.NONE.value
    override fun getNoStuAnswerProof(): Int {
        return emptyStuReplyProof
    }

    override fun getStuPhotoReply(): List<SheetPhotoInfo>? {
        // A null list and an empty list both come back as null, so callers need only test for
        // null.
        return if (Utils.isListEmpty(answerPhotos)) null else answerPhotos
    }

    override fun getAuxiliaryImage(): Auxiliary? {
        // Null or whitespace-only JSON returns before Gson is called.
        if(auxiliary.isNullOrBlank())return null
        return runCatching { // 正常返回，异常捕获
            // Malformed JSON throws inside runCatching and becomes null. JSON that Gson reads as
            // null also ends as null, because the cast to non-null Auxiliary fails and is caught.
            GsonHelper.gson.fromJson(auxiliary, object : TypeToken<Auxiliary?>() {}.type) as Auxiliary
        }.getOrNull()
    }

    override fun getRecordingAudioStuAnswerBean(): SheetRecordingAudioBean? {
        // For other question types stuAnswer holds plain answer text, not JSON, so no parse is
        // attempted.
        if(getQuestionType() != SheetQuestionType.RECORDING)return null
        return runCatching { // 正常返回，异常捕获
            GsonHelper.gson.fromJson(
                stuAnswer,
                object : TypeToken<SheetRecordingAudioBean?>() {}.type
            ) as SheetRecordingAudioBean
        }.getOrNull()
    }

    override fun getRecordingAudioStuReviseBean(): SheetRecordingAudioBean? {
        if(getQuestionType() != SheetQuestionType.RECORDING)return null
        // With a null stuEmendAnswer, Gson returns null, the non-null cast throws, and runCatching
        // turns that into null.
        return runCatching { // 正常返回，异常捕获
            GsonHelper.gson.fromJson(
                stuEmendAnswer,
                object : TypeToken<SheetRecordingAudioBean?>() {}.type
            ) as SheetRecordingAudioBean
        }.getOrNull()
    }


}
