/*
 * Converts question data read through IQuestionInfo, IQuestionStem and IQuestionAnswer into the
 * QTQuestion model. getQuestion sets display flags from the client and scene types, then calls
 * getQuestionEntity. getQuestionEntity copies the stem fields and maps each answer through
 * getQuestionAnswer, which rescales the score with getNotScoreDouble. Each traced method pairs
 * AppMethodBeat.i with AppMethodBeat.o under the same id before every return. The object keeps no
 * mutable state, so its calls need no particular order.
 */
package com.pribelio.widget.question.view

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.bean.QTQuestion
import com.xh.questiontype.bean.QTQuestionAnswer
import com.xh.questiontype.bean.QTQuestionContent
import com.xh.questiontype.bean.QTQuestionEntity
import com.pribelio.widget.question.api.IQuestionAnswer
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.IQuestionStem
import com.pribelio.widget.question.bean.YzyQtQuestion

object QuestionUtils {

    fun getQuestion(
            info: IQuestionInfo,
            clientType: Int,
            sceneType: Int,
            studentWorkId: String?
    ): QTQuestion {
        AppMethodBeat.i(94831)
        val question = YzyQtQuestion()
        question.studentWorkId = studentWorkId
        // Client type 1 always shows the explanation and the answer, and it leaves the
        // similar-question flag unset. Any other client type hides the explanation and copies the
        // similar-question flag. It shows the answer only when info.isShowAnswer is exactly true,
        // so null counts as false.
        if (clientType == 1) {
            question.isShowExplain = true
            question.setShowAnswer(true)
        } else {
            question.isShowExplain = false
            question.setShowAnswer(info.isShowAnswer == true)
            question.isShowSimilarQuestion = info.isShowSimilarQuestion
        }
        question.clientType = clientType
        question.sceneType = sceneType

        question.isAutoProofreadMatchCase = info.isMatchCase
        question.isHideStem = false
        question.isShowCountdown = false
        question.isOldStyle = false
        question.qTQuestionEntity = getQuestionEntity(info.stem, info.answers)
        // Only the finish and single-correction scenes set isExpand; other scenes leave it at its
        // default.
        if (sceneType == AbsSceneFactory.SCENE_FINISH || sceneType == AbsSceneFactory.SCENE_CORRECT_SINGLE) {
            question.isExpand = true
        }
        AppMethodBeat.o(94831)
        return question
    }


    private fun getQuestionEntity(
            stem: IQuestionStem,
            answers: List<IQuestionAnswer>
    ): QTQuestionEntity {
        AppMethodBeat.i(94832)
        val questionEntity = QTQuestionEntity()
        val questionContent = QTQuestionContent()
        questionContent.questionId = stem.questionId
        questionContent.parentQuestionId = stem.parentId
        questionContent.setStemContent(stem.stemContent)
        questionContent.stemContentType = stem.stemContentType
        questionContent.fileDrawingUrl = stem.drawingUrl
        questionContent.fileListeningUrl = stem.listeningUrl
        questionContent.setExplainContent(stem.explainContent)
        questionContent.explainContentType = stem.explainContentType
        questionContent.sonQuestionIds = stem.sonQuestionIds
        val systemType = stem.systemType
        questionContent.questionSystemType = systemType
        questionContent.proofreadType = getProofreadType(systemType)
        questionContent.subjectType = stem.subjectId
        questionContent.extra = stem.otherFieldStr
        val sums = answers.size
        // With an empty answer list answerFileList is not assigned, so it keeps the value
        // QTQuestionContent starts with.
        if (sums > 0) {
            questionContent.answerFileList = answers.map {
                getQuestionAnswer(it)
            }
        }
        questionEntity.questionContent = questionContent
        AppMethodBeat.o(94832)
        return questionEntity
    }

    private fun getProofreadType(type: Int): Int {
        return when (type) {
            // System types 1, 2, 4 and 10 map to proofread type 2, and every other value maps to
            // 1.
            1, 2, 4, 10 -> 2
            else -> 1
        }
    }

    private fun getQuestionAnswer(item: IQuestionAnswer): QTQuestionAnswer {
        AppMethodBeat.i(94833)
        val questionAnswer = QTQuestionAnswer()
        questionAnswer.index = item.index
        // An input type 2 answer whose content is exactly the literal 略 is switched to input type
        // 3; every other answer keeps its own type.
        if (item.inputType == 2 && "略" == item.answerContent) {
            questionAnswer.inputType = 3
        } else {
            questionAnswer.inputType = item.inputType
        }
        questionAnswer.optionsNum = item.optionsNum
        questionAnswer.setAnswerContent(item.answerContent)
        questionAnswer.answerContentType = item.answerContentType
        questionAnswer.keyboardType = item.keyboard
        questionAnswer.score = getNotScoreDouble(item.score)
        AppMethodBeat.o(94833)
        return questionAnswer
    }

    private const val BASE_SCORE = 10000L
    private const val MIN_SCORE = 0.1

    /**
     * 将分数转成double 对应数值
     * @param score Long
     * @return Double
     */
    @Suppress("SameParameterValue")
    private fun makeScoreToOriginDouble(score: Long): Double {
        // Multiplying by 1.0 forces floating-point division, so 25000 becomes 2.5 rather than the
        // integer 2.
        return score * 1.0 / BASE_SCORE
    }


    /**
     * 因为分数都在扩大了 10000倍
     * 所以是大于1000的就认为已经扩大了。
     * @param score Long
     * @return Double
     */
    private fun getNotScoreDouble(score: Long): Double {
        AppMethodBeat.i(94834)
        var dou = score.toDouble()
        // BASE_SCORE / 10 is 1000 by Long division. So 999 stays 999.0, 1000 becomes 0.1 and 25000
        // becomes 2.5.
        if (dou >= BASE_SCORE / 10) {
            dou = makeScoreToOriginDouble(score)
        }
        AppMethodBeat.o(94834)
        return dou
    }
}
