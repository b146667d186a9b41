/*
 * Builds a map from question id to QTQuestion in the order of infoList. For each question it
 * creates the question model and reads its handwriting. With a student work id, it loads the
 * stored topic detail and results and replays them through ReadRevise. With a work id, it sets the
 * teacher correction template from the handwriting. Every question is then marked for repeat
 * revise.
 */
package com.xh.acldstu.module.work.v4.utils

import com.pribelio.widget.question.api.IHandwriting
import com.xh.acldstu.module.work.bean.TopicV1
import com.xh.acldstu.module.work.utils.DBUtils
import com.xh.acldstu.module.work.v4.bean.HandwritingBean
import com.xh.acldstu.module.work.v4.bean.QuestionDataBean
import com.xh.questiontype.bean.QTQuestion
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.data.read.impl.ReadRevise

object QuestionUtils {

    fun getQuestionMap(
        workId: String?,
        studentWorkId: String?,
        infoList: List<IQuestionInfo>
    ): Map<String, QTQuestion> {
        val resultMap: MutableMap<String, QTQuestion> = LinkedHashMap<String, QTQuestion>()
        val readRevise = ReadRevise()
        infoList.forEach {
            val qtQuestion = com.pribelio.widget.question.view.QuestionUtils.getQuestion(
                it, 0,
                3,
                studentWorkId
            )
            val questionId = it.stem.questionId
            // The list is read once per question and used in both branches below.
            val handwritingList =
                HandwritingBean.queryHandwriting(questionId, workId, studentWorkId)
            if (!studentWorkId.isNullOrBlank()) {
                val realData = QuestionDataBean()
                val topicData: TopicV1? = DBUtils.queryTopicDetail(studentWorkId, questionId)
                // With no stored topic detail, realData carries only the handwriting.
                if (topicData != null) {
                    realData.setTopicData(topicData)
                    realData.addAllEmptyData(
                        topicData.results,
                        null
                    )
                }
                realData.setHandwriting(handwritingList)
                readRevise.read(studentWorkId, qtQuestion, realData, true)
            }

            if (!workId.isNullOrBlank()) {
                val qtQuestionData =
                    qtQuestion.qtQuestionEntity_2?.stemData
                if (qtQuestionData != null) {
                    qtQuestionData.tchCorrectTempAll =
                        handwritingList?.find { it1 -> it1.workKey == workId && it1.questionId == questionId && it1.emptyIndex == 0 && it1.area == 1 && it1.handwritingType == 3 }?.content
                }
            }
            val reviseEntity =
                qtQuestion.qtQuestionEntity_2
                    ?.reviseData
            reviseEntity?.repeatRevise = true
            // A repeated question id replaces the earlier entry but keeps its first position.
            resultMap[questionId] = qtQuestion
        }
        return resultMap
    }
}
