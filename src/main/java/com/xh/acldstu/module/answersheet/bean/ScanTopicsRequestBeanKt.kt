/*
 * Converts between ScanTopicsRequestBean and SheetQuestionBean in both directions, copying field
 * by field and renaming where the two disagree (index/sonIndex, topicNo/questionIndex,
 * height/itemHeight, doNot/isDoNot). Only the conversion to SheetQuestionBean fills in defaults
 * for a null questionId or questionNumMap. Both directions keep checkScore only for
 * multiple-choice questions.
 */
package com.xh.acldstu.module.answersheet.bean

import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import java.util.HashMap

/**
 * The type is passed through setSystemType rather than assigned. Inside apply a bare name resolves
 * to the new SheetQuestionBean first, so every source value is read through the labelled this.
 */
fun ScanTopicsRequestBean.toSheetQuestionBean(): SheetQuestionBean =
    SheetQuestionBean().apply {
        setSystemType(this@toSheetQuestionBean.systemType)
        answer = this@toSheetQuestionBean.answer
        answerPhotos = this@toSheetQuestionBean.answerPhotos
        sonIndex = this@toSheetQuestionBean.index
        threeIndex = this@toSheetQuestionBean.threeIndex
        fourIndex = this@toSheetQuestionBean.fourIndex
        level = this@toSheetQuestionBean.level
        optionNum = this@toSheetQuestionBean.optionNum
        score = this@toSheetQuestionBean.score
        span = this@toSheetQuestionBean.span
        questionIndex = this@toSheetQuestionBean.topicNo
        itemHeight = this@toSheetQuestionBean.height
        showBlankNum = this@toSheetQuestionBean.showBlankNum
        emptyStuReplyProof = this@toSheetQuestionBean.emptyStuReplyProof

        // A null checkScore on a CHOICE_MULTI question falls back to -1. Any other type always
        // gets -1, so a value on a single-choice question never carries over.
        if(this@toSheetQuestionBean.systemType == SheetQuestionType.CHOICE_MULTI.value){
            checkScore = this@toSheetQuestionBean.checkScore ?: -1L
        }else{
            checkScore = -1L
        }
        doNot = this@toSheetQuestionBean.doNot
        stuEmendAnswer = this@toSheetQuestionBean.stuEmendAnswer
        auxiliary = this@toSheetQuestionBean.auxiliary
        recordingMaxDuration = this@toSheetQuestionBean.recordingMaxDuration

        // A null questionId becomes an empty string and a null map becomes an empty HashMap, so
        // neither field is null after conversion.
        questionId = this@toSheetQuestionBean.questionId ?: ""
        questionNumMap = this@toSheetQuestionBean.questionNumMap ?: HashMap()
        halfRules =this@toSheetQuestionBean.halfRules
        errorRules =this@toSheetQuestionBean.errorRules
        deductScore =this@toSheetQuestionBean.deductScore
        unansweredScore =this@toSheetQuestionBean.unansweredScore
    }

/**
 * The question's type value becomes the constructor's systemType before apply runs, so the type
 * check further down already sees it.
 */
fun SheetQuestionBean.toScanTopicsRequestBean():ScanTopicsRequestBean =ScanTopicsRequestBean(this.type.value).apply {
    answer = this@toScanTopicsRequestBean.answer
    index = this@toScanTopicsRequestBean.sonIndex
    threeIndex = this@toScanTopicsRequestBean.threeIndex
    fourIndex = this@toScanTopicsRequestBean.fourIndex
    level = this@toScanTopicsRequestBean.level
    optionNum = this@toScanTopicsRequestBean.optionNum
    score = this@toScanTopicsRequestBean.score
    span = this@toScanTopicsRequestBean.span
    topicNo = this@toScanTopicsRequestBean.questionIndex
    height = this@toScanTopicsRequestBean.itemHeight
    showBlankNum = this@toScanTopicsRequestBean.showBlankNum
    emptyStuReplyProof = this@toScanTopicsRequestBean.noStuAnswerProof


    // Here this is the new bean, whose systemType came from type.value.
    if(this.systemType == SheetQuestionType.CHOICE_MULTI.value){
        checkScore = this@toScanTopicsRequestBean.checkScore
    }else{
        checkScore = -1L
    }

    answerPhotos = this@toScanTopicsRequestBean.answerPhotos
    doNot = this@toScanTopicsRequestBean.isDoNot
    stuEmendAnswer = this@toScanTopicsRequestBean.stuEmendAnswer
    auxiliary = this@toScanTopicsRequestBean.auxiliary
    recordingMaxDuration = this@toScanTopicsRequestBean.recordingMaxDuration

    // Unlike the other direction, these are copied as they are, with no empty defaults.
    questionId = this@toScanTopicsRequestBean.questionId
    questionNumMap = this@toScanTopicsRequestBean.questionNumMap

    halfRules = this@toScanTopicsRequestBean.halfRules
    errorRules = this@toScanTopicsRequestBean.errorRules
    deductScore = this@toScanTopicsRequestBean.deductScore
    unansweredScore = this@toScanTopicsRequestBean.unansweredScore

}
