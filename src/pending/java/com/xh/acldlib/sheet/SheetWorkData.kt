package com.xh.acldlib.sheet

import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.Auxiliary
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldlib.sheet.bean.SheetStatisticsInfo

/**
 * @Description 单个习题的一些数据(数据可能来源于答案，选择题，批改，笔记等)
 */
abstract class SheetWorkData {
    abstract fun getSheetQuestionIndex(): Int
    abstract fun getSonQuestionIndex(): Int
    abstract fun getThreeQuestionIndex(): Int
    abstract fun getFourQuestionIndex(): Int
    abstract fun getQuestionLevel(): Int

    /** 不为NONE表示单次选择 */
    open fun getQuestionType(): SheetQuestionType {
        return SheetQuestionType.NONE
    }
    open fun isShowTotalExhibition(): Boolean{
        return false
    }
    /** 公式笔编码 */
    open fun getTeacherWriteHand(): String ?{
        return null
    }
    /** 画图数据 */
    open fun getAuxiliaryStr(): String{
        return ""
    }
    /** 画图图片 */
    open fun getAuxiliaryImage(): Auxiliary ?{
        return null
    }
    open fun getStuPhotoReply(): List<SheetPhotoInfo>?{
        return null
    }
    /** 老师答案 */
    open fun getTeaAnswerPhotos(): List<SheetPhotoInfo>?{
        return null
    }
    /** 学生录音答案 */
    open fun getRecordingAudioStuAnswerBean(): SheetRecordingAudioBean?{
        return null
    }
    /** 老师传过来的录音答案 */
    open fun getRecordingAudioAnswerBean(): SheetRecordingAudioBean?{
        return null
    }
    /** 学生修改答案录音 */
    open fun getRecordingAudioStuReviseBean(): SheetRecordingAudioBean?{
        return null
    }
    /** 录音时长 */
    open fun getRecordingMaxDuration(): Long{
        return 60
    }
    /** 学生大题答案 */
    open fun getStuReply(): String?{
        return null
    }
    open fun getStuRevise(): String?{
        return null
    }
    /** 学生的批改结果 */
    open fun getJudgeResult(): JudgeResult?{
        return null
    }
    /** 老师批阅的批改结果 */
    open fun getTeacherWriteScore(): Long?{
        return null
    }
    /** 老师标记的未完成拍照证明 */
    open fun getNoStuAnswerProof(): Int{
        return JudgeResult.NONE.value
    }
    /** 选择题统计信息 */
    open fun getStatisticsInfo(): SheetStatisticsInfo?{
        return null
    }
    /** 是否显示划线板 */
    open fun isShowBoard(): Boolean?{
        return false
    }
    /** 老师批注 */
    open fun getTchCorrect(): String?{
        return null
    }

    /**
     * Key uses all four indices, so each sub-question level gets its own key.
     */
    fun getKey(): String {
        return SheetQuestionBean.getKey(getSheetQuestionIndex(), getSonQuestionIndex(), getThreeQuestionIndex(),
                getFourQuestionIndex())
    }

    /**
     * When small topics are unsupported the lower indices become 0, so every sub-question shares
     * its parent question's key.
     */
    fun getKey(isSupportSmallTopic: Boolean): String {
        return if (isSupportSmallTopic) {
            getKey()
        } else {
            SheetQuestionBean.getKey(getSheetQuestionIndex(), 0, 0,
                    0)
        }
    }

    /**
     * Fourth index is not used. Example: indices 2, 0, 3 give 3*1000 + 1*1000 + 3 = 4003, the same
     * hash as 1, 1, 3.
     */
    override fun hashCode(): Int {
        return (getSheetQuestionIndex() + 1) * 1000 + (getSonQuestionIndex() + 1) * 1000 + getThreeQuestionIndex()
    }

    override fun equals(other: Any?): Boolean {
        // Items are equal when their keys match, regardless of the answers, photos or results they
        // carry.
        return (other is SheetWorkData) && other.getKey() == getKey()
    }
}
