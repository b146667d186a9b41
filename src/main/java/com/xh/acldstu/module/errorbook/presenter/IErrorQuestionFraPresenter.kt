/*
 * Contract for the presenter behind one wrong-question page: loading its data, label lists keyed
 * by subject id, the listening URL, answer stroke visibility, and saving annotation and picture
 * paths with tags and size locally.
 */
package com.xh.acldstu.module.errorbook.presenter

import com.xh.xhcore.common.base.IBasePresenter
import com.pribelio.widget.question.api.view.ILabel

interface IErrorQuestionFraPresenter : IBasePresenter {
    fun saveInfoToLocal(newStuAnotationPath:String?,
                        newPicPath:String?,
                        tagSet: Set<Int>?,
                        height:Int?,
                        width:Int?,
                        isModifyAll:Boolean)


    fun loadData()

    /**
     * The returned list is nullable, so callers must handle a subject with no label list.
     */
    fun getChangeLabel(subjectId:Int):List<ILabel>?

    fun initLabelData(commonDatas:List<ILabel>? ,subjectId: Int)

    fun getListeningUrl():String

    fun switchAnswerStrokeStatus(isShow:Boolean)

    fun setFirstDataToLoaded(wrongQuestionId:String?)

}
