/*
 * Callbacks for one wrong-question page. setData receives the questions, those without answers,
 * the annotation path, a user type map, a lecture id set and a collect version. The other methods
 * fill in labels, number, title, explanation, play button, edit state, load failure, annotation
 * and work name.
 */
package com.xh.acldstu.module.errorbook.ui

import com.xh.questiontype.bean.QTQuestion
import com.pribelio.component.base.baseview.IBaseActView
import com.pribelio.widget.question.api.view.ILabel

interface IErrorQuestionFraView : IBaseActView{

    fun updateLoading()


    fun initEmendInfo(showAmendQuestion: Boolean, showReviewBadQuestion: Boolean)

    fun setData(questions: List<QTQuestion>?, noAnswerQuestions: List<QTQuestion>?, stuAnnotePath: String?,
                userTypeMap: Map<String, String>?, lectureExistSet: Set<String>?, collectVersion: Int?)

    fun bindLabelData(studentWorkId:String,wrongQuestionId:String,commonDatas: List<ILabel>?,
    topicLabels:List<String>,allLabels:List<ILabel>?, originCheckLabels: List<ILabel>)

    fun setNum(text: String?)

    fun setTitle(text:String?)

    fun showExplain(explainContent: String?)

    fun showPlayImg(isShowPlay:Boolean)

    fun setModifyStatusTrue()

    fun showLoadFail()

    fun initStuAnotation(stuAnotation: String)

    fun initWorkName(workName: String?)

}
