/*
 * Lets the host app supply AI scoring results for a question slot and open the AI detail page. The
 * two score lookups return null unless overridden, so toAiDetail is the only member an implementer
 * must write. Each nested bean wraps a parsed AI JSON bean along with its work ID, question ID and
 * index. Its drawData stays empty until a caller fills it for the mark-drawing helper.
 */
package com.pribelio.widget.question.api

import com.xh.questiontype.bean.QTResultEntity
import com.pribelio.widget.question.ai.AiScoreMarkDrawHelper
import com.pribelio.widget.question.bean.AiChineseJsonBean
import com.pribelio.widget.question.bean.AiJsonBean
import com.pribelio.widget.question.bean.AiParamsBean

interface YzyQtQuestionExtraProvider {

    fun getAiScoreData(studentWorkId: String?, questionId: String?, index: Int): AiScoreBean? {
        return null
    }

    fun getAiChineseScoreData(
        studentWorkId: String?,
        questionId: String?,
        index: Int
    ): AiChineseScoreBean? {
        return null
    }

    /***
     * 定义页面的跳转
     * [answerString] 答案结果，subjectId:工具小题ID
     */
    fun toAiDetail(aiParamsBean: AiParamsBean, answerString: QTResultEntity, subjectId: Int)

    /**
     * Because drawData is a var, the result can be attached to an existing bean later. As a
     * constructor property it also takes part in equals, hashCode and copy.
     */
    data class AiScoreBean(
        val studentWorkId: String?,
        val questionId: String?,
        val index: Int,
        val aiJsonBean: AiJsonBean,
        var drawData: AiScoreMarkDrawHelper.DrawData? = null
    ) {
        companion object {
            /**
             * Copies the identifying fields out of the JSON bean, so two beans built from equal
             * JSON beans compare equal.
             */
            fun from(aiJsonBean: AiJsonBean): AiScoreBean {
                return AiScoreBean(
                    aiJsonBean.studentWorkId,
                    aiJsonBean.questionId,
                    aiJsonBean.index,
                    aiJsonBean
                )
            }
        }
    }

    data class AiChineseScoreBean(
        val studentWorkId: String?,
        val questionId: String?,
        val index: Int,
        val aiJsonBean: AiChineseJsonBean,
        var drawData: AiScoreMarkDrawHelper.DrawData? = null
    ) {
        companion object {
            /**
             * Follows the same rule as AiScoreBean.from, applied to the Chinese JSON bean.
             */
            fun from(aiJsonBean: AiChineseJsonBean): AiChineseScoreBean {
                return AiChineseScoreBean(
                    aiJsonBean.studentWorkId,
                    aiJsonBean.questionId,
                    aiJsonBean.index,
                    aiJsonBean
                )
            }
        }
    }
}
