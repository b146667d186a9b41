/*
 * Declares the values an answer slot must supply. On the student side these are the correction
 * state, proof flags, photo replies, score, and the placement and scale of the answer image. On
 * the teacher side they are switches for showing the image or board. Implementers need not
 * override getLastTopicScore.
 */
package com.pribelio.widget.question.api

import com.pribelio.component.base.bean.PhotoResultBean

interface IEmptyData {

    // 学生

    fun getEmendState(): Int

    fun getTchProof(): Int?

    fun getStuProof(): Int?

    fun getPhotoStuReply(): List<PhotoResultBean>?

    fun getQuestionId(): String?

    fun getStudentWorkId(): String?

    fun getWriteScore(): Double? // double类型：2.0

    fun getWriteScoreText(): String?

    fun getArea(): Int

    fun getEmptyIndex(): Int

    /**
     * Most getters here return nullable values, so callers must handle a missing value rather than
     * assume a default.
     */
    fun getAnswerImgLeftMargin(): Int?

    fun getAnswerImgTopMargin(): Int?

    fun isExistDoing(): Boolean?

    fun isExistRevise(): Boolean?

    // 答案比例，答案在盒子中的宽度占盒子宽度的比例，按比例适配大小（计算比例宽高时，只参考宽度）
    fun getAnswerImgScale(): Float?

    fun getAiKeyboardContent(): String?

    /**
     * 是否实时展示本地修订
     */
    fun isLocalRevise(): Boolean?

    /**
     * 剩余修订
     */
    fun isRestRevise(): Boolean?


    // 老师

    fun isShowImage(): Boolean?

    fun isShowBoard(): Boolean?


    /**
     * 获取最近个人最好成绩
     *
     * @return 个人最好成绩，默认为 0
     */
    fun getLastTopicScore(): Long {
        return 0L
    }

}
